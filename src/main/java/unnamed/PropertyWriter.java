package unnamed;

import cadex.Base_UTF16String;
import cadex.ModelData_PropertyTable$VoidVisitor;

import annotations.NonNull;

import java.util.Objects;

/**
 * This transcribes the part's core properties into a table.
 */
class PropertyWriter extends ModelData_PropertyTable$VoidVisitor
{

    /**
     * for logging
     */
    private final Separator logger;

    /**
     * Table in which to store the properties.
     */
    @NonNull
    private final  PropertyMap2 table;

    public PropertyWriter()
    {
        this(0);
    }

    public PropertyWriter(int level)
    {
        super();
        logger = new Separator(level);
        logger.clear();
        Log.logger.debug(strings[0]);
        logger.width++;
        this.table = new PropertyMap2();
    }

    /**
     * append integer property
     */
    @Override
    public void Apply(final Base_UTF16String name, final int value)
    {
        logProperty(name, Integer.valueOf(value));
    }

    /**
     * append double property
     */
    @Override
    public void Apply(final Base_UTF16String name, final double value)
    {
        logProperty(name, Double.valueOf(value));
    }

    /**
     * append string property
     */
    @Override
    public void Apply(final Base_UTF16String name, final Base_UTF16String value)
    {
        logProperty(name, value.toString());
    }

    /**
     * Logs the part's associated property and append to the existing table
     *
     * @param name  the key
     * @param value the value
     * @param <T>   param
     */
    protected <T> void logProperty(final Base_UTF16String name, final T value)
    {
        logger.clear();
        Log.logger.debug(strings[1], name, value);
        getTable().put(name.toString().trim(), Objects.toString(value).trim());
    }

    /**
     * Get the property map constructed for this node.
     *
     * @return The table of properties about this part/node.
     */
    public PropertyMap2 getTable()
    {
        return this.table;
    }

    private static final String[] strings;
    // Decodes the string table
    static
    {
        String[] array = new String[2];
        int index = 0;
        String data = "";
        int length = "".length();
        int flag = 16;
        int i = -1;

        while(i + 1 < length)
        {
            ++i;
            char[] chars = data.substring(i, i + flag).toCharArray();
            int pos = 0;
            do
            {
                int y;
                switch(pos % 7)
                {
                    case 0:
                        y = 121;
                        break;

                    case 1:
                        y = 1;
                        break;

                    case 2:
                        y = 42;
                        break;

                    case 3:
                        y = 35;
                        break;

                    case 4:
                        y = 38;
                        break;

                    case 5:
                        y = 15;
                        break;

                    default:
                        y = 19;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ (41 ^ y));
                pos++;
            }
            while(pos < chars.length);
            array[index++] = (new String(chars)).intern();
            i += flag;
            if (i < length)
            {
                flag = data.charAt(i);
                continue;
            }
            break;
        }
        strings = array;
    }
}
