/*
 * Derives a set of flags, a level and a number from a name string by testing it for marker
 * substrings, and rebuilds lookup labels from those parts. Every marker and label piece comes from
 * a static string table that the static initializer fills once when the class loads. The
 * constructor stores the parsed parts in public fields. lookupValue turns them into keys for a
 * PropertyMap, trying less specific keys in turn. checkInRange tests the found value against an
 * open interval. A shared static loaded flag changes what level-1 labels contain, so it must be
 * set before labels are built.
 */
package unnamed;

import geom.DoublePair;

public class NameParser
{
    /**
     * Set from stripDecorations: the source with every decoration marker and the number segment
     * removed.
     */
    public String baseName;
    public String displayName;
    /**
     * The unmodified constructor argument; every other instance field is derived from it.
     */
    public String source;
    public boolean isAlternate;
    public boolean isSpecial;
    public boolean isMirrored;
    public boolean isPaired;
    public boolean isVariant;
    /**
     * Is -1 when neither level marker appears; 1 or 2 otherwise.
     */
    public int level;
    /**
     * Is -1 when the number marker is absent.
     */
    public int number;
    public boolean isTagged;

    /**
     * Process-wide switch that starts false from the static initializer. When it is true, every
     * level-1 label gets one more segment after the level segment.
     */
    private static boolean loaded;
    /**
     * Every marker, separator and label piece in this class is read from here by index, from 0 up
     * to 33.
     */
    private static final String[] strings;

    // Decodes the string table used by this class
    static
    {
        // The capacity of 34 covers the highest index the class reads, 33.
        String[] decoded = new String[34];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 6;
        int key = 21;
        boolean secondBlock = false;

        setLoaded(false);

        int position = -1;

        // Each pass reads one segment of partLength characters. The character that follows the
        // segment gives the next segment's length.
        while (position + 1 < packedLength)
        {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;

            do
            {
                int mask;

                // The mask cycles with period seven over a segment's characters and is combined
                // with the block's key before each character is XORed.
                switch (index % 7)
                {
                  case 0:
                    mask = 50;
                    break;

                  case 1:
                    mask = 65;
                    break;

                  case 2:
                    mask = 37;
                    break;

                  case 3:
                    mask = 108;
                    break;

                  case 4:
                    mask = 102;
                    break;

                  case 5:
                    mask = 66;
                    break;

                  default:
                    mask = 28;
                    break;
                }

                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Interning lets equal entries share one instance.
            decoded[count++] = new String(chars).intern();
            position += partLength;

            if (position < packedLength)
            {
                partLength = packed.charAt(position);
                continue;
            }

            // When the second block is used up the loop ends; after the first block, the state is
            // reset to read the second block.
            if (secondBlock)
            {
                break;
            }

            // The table continues in a second block with its own key
            packed = "";
            packedLength = packed.length();
            partLength = 12;
            position = -1;
            key = 45;
            secondBlock = true;
        }

        strings = decoded;
    }

    /**
     * The source must be non-null, because contains is called on it directly.
     */
    public NameParser(String source)
    {
        // Save source from constructor call
        this.source = source;

        // Parse name properties
        isAlternate = this.source.contains(strings[23]);
        isMirrored = this.source.contains(strings[8]);
        isSpecial = this.source.contains(strings[3]);
        level = -1;
        
        if (this.source.contains(strings[17]))
        {level = 1;}

        // Checked after the level-1 marker, so a name carrying both markers gets level 2.
        if (this.source.contains(strings[20]))
        {level = 2;}

        number = NameParser.extractNumber(this.source);
        isPaired = this.source.contains(strings[32]);
        isVariant = this.source.contains(strings[25]);
        baseName = NameParser.stripDecorations(this.source);
        // With excludeUnknown true the level markers stay in; only the two trailing markers and
        // the number segment are removed.
        displayName = NameParser.cleanName(this.source, true, false);
        isTagged = this.source.contains(strings[12]);
    }

    /**
     * Parses the text between the first delimiter and the next one. If the first delimiter is
     * absent, split yields one element and index 1 throws ArrayIndexOutOfBoundsException. A
     * non-integer piece makes parseInt throw NumberFormatException.
     */
    public static int extractNumber(String source)
    {
        int number = -1;

        if (source.contains(strings[11]))
        {
            String possibleNumber = source.split(strings[28])[1].split(strings[30])[0];

            number = Integer.parseInt(possibleNumber);
        }

        return number;
    }

    /**
     * Returns the number marker joined to the text between the two delimiters, so the result can
     * be removed from the source with replace.
     */
    public static String extractBaseName(String source)
    {
        String numberText = "";

        if (source.contains(strings[11]))
        {
            String possibleNumber = source.split(strings[24])[1].split(strings[21])[0];

            numberText = strings[11] + possibleNumber;
        }

        return numberText;
    }

    public static String cleanName(String source, boolean excludeUnknown, boolean includeBase)
    {
        // These two markers are removed in every case.
        String cleanName = source.replace(strings[1], "").replace(strings[19], "");

        if (!excludeUnknown)
        {
            cleanName = cleanName.replace(strings[29], "").replace(strings[27], "");

        }

        if (!includeBase)
        {
            // Computed from the original source, not from the partly cleaned string.
            cleanName = cleanName.replace(NameParser.extractBaseName(source), "");
        }

        return cleanName;
    }

    public static String stripDecorations(String source)
    {
        String baseName = NameParser.extractBaseName(source);

        // Removes nine markers, then the number segment found in the unaltered source.
        return source.replace(strings[1], "").replace(strings[19], "").replace(strings[29], "").replace(strings[27], "").replace(strings[5], "").replace(strings[2], "").replace(strings[31], "").replace(strings[15], "").replace(strings[26], "").replace(baseName, "");
    }

    /**
     * Builds one of three label shapes. The first is for one special base name. The second is for
     * mirrored names, and it leaves out the base name. The third is the general case. For example,
     * a non-alternate base with level 1, number 3 and loaded false becomes prefix, base, type
     * suffix, the level-1 piece, then the number marker and "3".
     */
    public static String buildLabel(String baseName, int level, int number, boolean isSpecial, boolean isAlternate, boolean isMirrored, boolean includeTrailing, boolean includeSuffix)
    {
        String label = strings[4];
        boolean displayLoad = NameParser.getLoaded();

        // This shape ignores every flag and both the trailing and suffix options.
        if (strings[7].equals(baseName))
        {
            label += strings[13];

            switch (level)
            {
              case 1:
                label += strings[29];

                if (displayLoad)
                {
                    label += strings[27];
                }

                break;

              case 2:
                label += strings[27];

                break;
            }

            if (number != -1)
            {
                label += strings[11] + number;
            }

            return label;
        }

        if (isMirrored)
        {
            label += strings[18];

            switch (level)
            {
              case 1:
                label += strings[29];

                if (displayLoad)
                {
                    label += strings[27];
                }

                break;

              case 2:
                label += strings[27];

                break;
            }

            if (number != -1)
            {
                label += strings[11] + number;
            }

            if (includeTrailing)
            {
                label += strings[1];
            }

            return label;
        }

        if (isAlternate)
        {
            label += strings[16];
        }

        label += baseName;

        // The type suffix is added only for non-alternate names whose lowercased base contains
        // neither excluded substring.
        if (!isAlternate && !baseName.toLowerCase().contains(strings[6]) && !baseName.toLowerCase().contains(strings[22]))
        {
            label += isSpecial ? strings[15] : strings[14];
        }

        switch (level)
        {
          case 1:
            label += strings[29];

            if (displayLoad)
            {
                label += strings[27];
            }

            break;

          case 2:
            label += strings[27];

            break;
        }

        if (number != -1)
        {
            label += strings[11] + number;
        }

        if (includeTrailing)
        {
            label += strings[1];
        }

        // Alternate names never get the suffix, even when includeSuffix is true.
        if (!isAlternate && includeSuffix)
        {
            label += strings[19];
        }

        return label;
    }

    /**
     * Uses strings[0] rather than the number marker before the number. The level-1 extra piece
     * appears when loaded is true, as in buildLabel.
     */
    public static String buildSimpleLabel(String baseName, int level, int number)
    {
        boolean displayLoad = NameParser.isUnloaded();
        String label = prefixName(baseName);

        switch (level)
        {
          case 1:
            label += strings[29];

            if (!displayLoad)
            {
                label += strings[27];
            }

            break;

          case 2:
            label += strings[27];

            break;
        }

        if (number != -1)
        {
            label += strings[0] + number;
        }

        return label;
    }

    /**
     * One name, matched case-insensitively, maps to a fixed label; any other name gets two fixed
     * pieces in front.
     */
    public static String prefixName(String name)
    {
        if (strings[33].equalsIgnoreCase(name))
        {
            return strings[10];
        }
        
        String prefixedName = strings[9];

        prefixedName += strings[16];

        return prefixedName + name;
    }

    /**
     * Returns the first hit, from most to least specific, or null when all three keys miss.
     */
    public static Object lookupValue(PropertyMap button, String baseName, int level, int number, boolean isSpecial, boolean isAlternate, boolean isMirrored, boolean includeTrailing, boolean includeSuffix)
    {
        // Specific name
        String key = buildLabel(baseName, level, number, isSpecial, isAlternate, isMirrored, includeTrailing, includeSuffix);

        if (button.containsKey(key))
        {
            return button.get((Object)key);
        }
        
        // Name without level
        key = buildLabel(baseName, -1, number, isSpecial, isAlternate, isMirrored, includeTrailing, includeSuffix);

        if (button.containsKey(key))
        {
            return button.get((Object)key);
        }
        
        // Name only, no level or number
        key = buildLabel(baseName, -1, -1, isSpecial, isAlternate, isMirrored, includeTrailing, includeSuffix);

        if (button.containsKey(key))
        {
            return button.get((Object)key);
        }

        return null;
    }

    public static Object lookupValueFor(PropertyMap button, NameParser parser)
    {
        // Trailing and suffix pieces are always left off here.
        return NameParser.lookupValue(button, parser.baseName, parser.level, parser.number, parser.isSpecial, parser.isAlternate, parser.isMirrored, false, false);
    }

    /**
     * Returns -1 when an argument is null or no value is found, 1 when the value lies strictly
     * between range.x and range.y, and 0 otherwise.
     */
    public static int checkInRange(PropertyMap button, String baseName, int level, int number, DoublePair range)
    {
        boolean displayLoad = NameParser.isUnloaded();

        if (button == null || baseName == null || range == null)
        {
            return -1;
        }

        Object result = NameParser.lookupValue(button, baseName, level, number, false, false, false, false, false);

        if (result == null)
        {return -1;}

        // The stored value must be a Double, or the cast throws ClassCastException.
        double value = (double)result;
        String checkedName = buildLabel(baseName, level, number, false, false, false, false, false);

        if (AppSettings3.containsTokenC(checkedName))
        {
            // Fold the angle by half turns before comparing
            double normalized = value;

            // With loaded false a negative value is shifted up by π, so -0.5 becomes about 2.64.
            // With loaded true the two shifts cancel out.
            if (normalized < 0.0)
            {
                normalized += Math.PI;

                if (!displayLoad)
                {
                    normalized -= Math.PI;
                }
            }

            // Leaves the value at most π; for example 7.0 becomes about 0.717 after two passes.
            while (normalized > Math.PI)
            {
                normalized -= Math.PI;
            }

            if (normalized > range.x && normalized < range.y)
            {return 1;}
            
            // Also accepts the folded angle shifted down by π. For example 2.5 becomes about
            // -0.64, which matches the range (-1, -0.5).
            if (normalized - Math.PI > range.x && normalized - Math.PI < range.y)
            {return 1;}

            return 0;
        }

        if (value > range.x && value < range.y)
        {return 1;}

        return 0;
    }

    public static void setLoaded(boolean value)
    {
        loaded = value;
    }

    public static boolean getLoaded()
    {
        return loaded;
    }

    /**
     * Just the negation of getLoaded.
     */
    public static boolean isUnloaded()
    {
        if (!NameParser.getLoaded())
        {
            return true;
        }
        return false;
    }
}
