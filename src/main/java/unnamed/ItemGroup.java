/*
 * Holds a name, a ViewMode and a list of Options without duplicates, and presents them as a
 * read-only tree and table element. The constructors fill the list through addItem, and buildRoot
 * turns each item into a child node according to the mode. getProperty, getLabel and getValue
 * answer lookups from the mode, the name and the list. Texts used as property keys, labels and log
 * output come from a static table that is built once when the class loads. The edit, drop, flag
 * and expiry hooks are inert: they return false or null, or do nothing.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

public class ItemGroup
    extends Settings
    implements Element2
{

    /**
     * Fields
     **/
    //*** Fields Basic ***//
    protected final String name;
    /**
     * Kept in insertion order, and addItem skips entries already present. getValue hands out this
     * list object itself, so callers share it rather than getting a copy.
     */
    protected final List<Options> items;

    //*** Fields as related to GUI display ***//
    protected final ViewMode mode;

    // Texts for property keys, labels and log output, decoded once on class load
    private static final String[] STRINGS;

    static {
        // Each pass decodes one segment with the current mask and then reads the next segment
        // length from the character that follows it. When the first data string is used up, the
        // loop switches once to a second string with its own length and mask, and lastBlock ends
        // the loop after that string.
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 4;
        int position = -1;
        int mask = 48;
        boolean lastBlock = false;
        while (position + 1 < dataLength) {
            position++;
            // After position++, a segment starts just past the previous length character. For
            // example, with the first length 4, the text is chars 0 to 3, char 4 holds the next
            // length, and the next segment begins at char 5.
            decoded[count++] = decode(data.substring(position, position + segmentLength), mask);
            position += segmentLength;
            if (position < dataLength) {
                // The next length is the character's numeric code, not a digit it spells.
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Resets position to -1 so that the increment at the top of the loop starts the second
            // string at index 0.
            data = "";
            dataLength = data.length();
            segmentLength = 20;
            position = -1;
            mask = 41;
            lastBlock = true;
        }
        STRINGS = decoded;
    }

    /**
     * XORs each character with mask ^ keyAt(index), so the key repeats every 7 characters and
     * applying the same call twice restores the input. The do-while reads chars[0] before any
     * length check, so it needs a segment of at least one character. The result is interned.
     */
    private static String decode(String segment, int mask) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (mask ^ keyAt(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Cycles through seven fixed values by index % 7.
     */
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 106;
            case 1:
                return 44;
            case 2:
                return 57;
            case 3:
                return 106;
            case 4:
                return 36;
            case 5:
                return 120;
            default:
                return 48;
        }
    }

    /**
     * Constructors
     **/
    public ItemGroup(String name, ViewMode mode) {
        // Starts with an empty, mutable list. The name and the mode are stored as given.
        this.name = name;
        this.items = new ArrayList<>();
        this.mode = mode;
    }

    public ItemGroup(String name, ViewMode mode, List<Options> items) {
        this(name, mode);
        // A list that CollectionUtil.isEmpty rejects leaves the group empty. Otherwise each item
        // goes through addItem, so repeats are dropped: [a, b, a] keeps [a, b].
        if (CollectionUtil.isEmpty(items)) {
            return;
        }

        for (Options item : items) {
            addItem(item);
        }
    }

    public ItemGroup(ViewMode mode, List<Options> items) {
        // Uses the mode's name from ViewMode.nameOf as the group name.
        this(ViewMode.nameOf(mode), mode, items);
    }


    /*
     * Methods
     */

    //*** Add Item ***//
    public void addItem(@NonNull Options item) {
        // contains compares with equals and scans the whole list, so each add costs time in
        // proportion to the list size.
        if (this.items.contains(item)) {
            return;
        }

        this.items.add(item);
    }

    @Override
    public TreeNode buildRoot(boolean expand) {
        // The first child is a NodeWalker for the group itself, followed by one node per item that
        // Element3 adds for POINT_CLOUD or AUTOLOAD. Other modes, LEVEL included, add no item
        // nodes here.
        TreeNode result = new TreeNode();

        result.add(new NodeWalker(this));

        for (Options item : items) {
            switch (mode) {
                case POINT_CLOUD:
                    Element3.addPointCloudNode(result, item);
                    break;
                case AUTOLOAD:
                    Element3.addAutoloadNode(result, item);
                    break;
            }
        }

        if (expand) {
            result.expandAll();
        }

        return result;
    }

    //*** Properties ***//
    @Override
    public Object getProperty(String key, String... args) {
        // Keys are matched by hash first, then by text
        return switch (key.hashCode()) {
            // The key must not be null, since hashCode is called on it. Two hash values return an
            // empty string without comparing text. In the other cases, equals guards against a
            // different key that shares the hash. Three distinct keys all give the name, and any
            // unmatched key gives an empty string.
            case -1480039529 -> "";
            case -1299867273 -> key.equals(STRINGS[5]) ? ViewMode.nameOf(mode) : "";
            case -266666762 -> key.equals(STRINGS[3]) ? getName() : "";
            case -75308287 -> key.equals(STRINGS[7]) ? getName() : "";
            case 3373707 -> key.equals(STRINGS[0]) ? getName() : "";
            case 3480550 -> "";
            case 3575610 -> key.equals(STRINGS[8]) ? getLabel() : "";
            case 224519530 -> key.equals(STRINGS[11]) ? getSummary() : "";
            default -> "";
        };
    }

    @Override
    public String getName(
    ) {
        return this.name;
    }

    @Override
    public String getModeName() {
        return ViewMode.nameOf(this.mode);
    }

    @Override
    public String getLabel() {
        // A null mode gives an empty label here because the enum switch below would throw on null.
        if (this.mode == null) {
            return "";
        }

        return switch (this.mode) {
            case POINT_CLOUD -> STRINGS[4];
            case AUTOLOAD -> STRINGS[6];
            case LEVEL -> STRINGS[2];
            default -> "";
        };
    }

    //*** Tree Node ***//
    @Override
    public Collection<Result> getNodes(
        PopupMenu popup
    ) {
        // The popup is ignored. The result is a one-element list that wraps the group's name in a
        // NamedKey.
        List<Result> result = new ArrayList<>();

        String name = getName();
        result.add(new NamedKeyResult(new NamedKey(name)));

        return result;
    }

    @Override
    public Stream<Check> streamColumns() {
        // Offers every PropertyKey3 constant as a column.
        return Stream.of(PropertyKey3.values());
    }

    @Override
    public AccessState accessFor(Check column, Object node) {
        // Every column is read-only for every node, in line with isEditable and setValue.
        return AccessState.READ_ONLY;
    }

    @Override
    public Object getValue(Check column) {
        // When getAs yields null, the column is handled by the superclass. NUM_CAMPAIGNS gives the
        // item count, CAMPAIGN_LIST gives the shared list itself, and any other key is logged and
        // yields null.
        PropertyKey3 key = column.getAs(PropertyKey3.class);

        if (key == null) {
            return super.getValue(column);
        }

        switch (key) {
            case NUM_CAMPAIGNS -> {
                return this.items.size();

            }
            case CAMPAIGN_LIST -> {
                return this.items;

            }
            default -> {
                // The message joins two table texts around the runtime class name and the column.
                Log.logger.error(STRINGS[1] + this.getClass().getSimpleName() + STRINGS[9] + column);

                return null;
            }
        }
    }

    @Override
    public long getLength() {
        // A group reports zero length.
        return 0;
    }

    @Override
    protected boolean isFlagSet(String flag, boolean inherit) {
        // No flag is ever reported as set, whatever the inherit argument.
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean setValue(@Nullable2 Check column, @Nullable2 Object value, boolean ctrl) {
        // Edits are always refused, consistent with READ_ONLY access.
        return false;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean hasOption(String byteVector, boolean flag) {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void putProperty(String hashId, Object value, boolean setSelected) {
        // Properties put on a group are discarded.
        ;
    }

    @Override
    public boolean canDrop(boolean setAction, boolean isCopyAction) {
        // Nothing can be dropped onto a group, for copy or move alike.
        return false;
    }

    @Override
    public void setFlag(String flag, boolean value) {
    }

    @Override
    protected FileCleaner getSettings() {
        return null;
    }

    @Override
    public void onStateChange(boolean expanded, boolean selected) {
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    protected boolean isExpired(Date cutoff, boolean selected) {
        // A group never counts as expired, whatever the cutoff.
        return false;
    }

    @Override
    protected AttributeMap getEditor() {
        return null;
    }
}
