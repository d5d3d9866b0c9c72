/*
 * Builds a binary tree of conditions and tests objects against it. matches uses the left child as
 * a gate, then tries the node's own condition, and falls back to the right child, so a node
 * matches when left AND (own OR right) holds. addChild decides which slot a child fills, and the
 * static label steers that choice for L_AND. The static initializer fills the strings table before
 * main uses it to build two sample trees, one tested on a point and one on a text value, and logs
 * each result.
 */
package unnamed;

import java.awt.geom.Point2D;

public class CompositeFilter
{
    /**
     * Read by addChild: while it is non-null, an L_AND child goes only to the left slot.
     */
    private static String label;
    /**
     * Filled once by the static initializer, and main indexes into it, so every index it reads
     * must be below 6.
     */
    private static final String[] strings;
    
    private Condition filter = null;
    private CompositeFilter leftChild = null;
    private CompositeFilter rightChild = null;
    
    static {
        setLabel("");
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk has a fixed length, and each later length comes from the packed data
        // itself.
        int chunkLength = 4;
        int position = -1;
        int key = 56;
        boolean lastPart = false;
        while(position + 1 < packedLength) {
            position++;
            // decoded holds 6 entries, so the packed data may hold at most six chunks across both
            // packed strings.
            decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
            position += chunkLength;
            if(position < packedLength) {
                // the character after each chunk gives the length of the next one
                chunkLength = packed.charAt(position);
                continue;
            }
            if(lastPart) {
                break;
            }
            // continue with the second packed string and its own key
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 4;
            position = -1;
            key = 29;
        }
        strings = decoded;
    }
    
    /** Decodes one chunk of the packed string table */
    private static String decode(String chunk, int key)
    {
        // Each character is XORed with the key combined with a mask that repeats every seven
        // positions; for example, index 9 uses the same mask as index 2, which is 104. The
        // do-while reads index 0 before it tests the length, so the chunk must not be empty.
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch(index % 7) {
            case 0:
                mask = 48;
                break;
            case 1:
                mask = 86;
                break;
            case 2:
                mask = 104;
                break;
            case 3:
                mask = 3;
                break;
            case 4:
                mask = 47;
                break;
            case 5:
                mask = 56;
                break;
            default:
                mask = 113;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }
    
    public CompositeFilter(Condition filter)
    {
        this.filter = filter;
    }
    
    /**
     * With L_AND the child always becomes the left gate. If the label is null, the code falls
     * through and also sets the child as the right fallback. Any other operator sets only the
     * right child and replaces an earlier one.
     */
    public void addChild(CompositeFilter child, LogicOperator operator)
    {
        switch(operator) {
        case L_AND:
            leftChild = child;
            if(CompositeFilter.getLabel() != null) {
                return;
            }
            break;
        default:
            break;
        }
        rightChild = child;
    }
    
    public boolean matches(Object object)
    {
        if(filter == null) {
            return false;
        }
        
        // A missing left child counts as passing the gate.
        boolean left = true;
        if(leftChild != null) {
            left = leftChild.matches(object);
        }
        if(!left) {
            return false;
        }
        
        if(filter.matches(object)) {
            return true;
        }
        
        // Once the node's own condition has failed, a missing right child leaves the result false.
        boolean right = false;
        if(rightChild != null) {
            right = rightChild.matches(object);
        }
        return right;
    }
    
    public static void main(String[] args)
    {
        boolean result;
        
    Condition numberFilter = new Condition(strings[0], ComparisonOperator.O_LESS_OR_EQUAL, Double.valueOf(0.5), ValueType.V_DECIMAL);
    CompositeFilter numberCondition1 = new CompositeFilter(numberFilter);
    Condition numberFilter2 = new Condition(strings[5], ComparisonOperator.O_HIGHER_OR_EQUAL, Double.valueOf(0.5), ValueType.V_DECIMAL);
    CompositeFilter numberCondition2 = new CompositeFilter(numberFilter2);
    numberCondition1.addChild(numberCondition2, LogicOperator.L_AND);
    
    Point2D.Double point = new Point2D.Double(0.4, 0.8);
    result = numberCondition1.matches(point);
    String label = getLabel();
    String resultTitle = strings[3] + result;
    Log.logger.debug(resultTitle);
    
    Condition textFilter = new Condition(null, ComparisonOperator.O_CONTAINS_CASE_SENSITIVE, strings[4], ValueType.V_STRING);
    CompositeFilter textCondition = new CompositeFilter(textFilter);
    Condition textFilter2 = new Condition(null, ComparisonOperator.O_STARTS_WITH, "", ValueType.V_STRING);
    CompositeFilter textCondition2 = new CompositeFilter(textFilter2);
    textCondition.addChild(textCondition2, LogicOperator.L_AND);
    String object = strings[2];
    result = textCondition.matches(object);
    String resultTitle2 = strings[1] + result;
    Log.logger.debug(resultTitle2);
    if(label == null) {
        Settings.apply(new Settings[3]);
    }
    }
    
    public static void setLabel(String label)
    {
        CompositeFilter.label = label;
    }
    
    /**
     * @return the label
     */
    public static String getLabel()
    {
        return label;
    }
}
