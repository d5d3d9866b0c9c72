/*
 * Builds the HTML text and the style sheet used for a yellow tool tip that describes an AppEntry.
 * All literal markup comes from a string table that is decoded once, when the class loads, from
 * two encoded segments; every builder picks table entries by index. buildHtml assembles a fixed
 * header, one formatted line per entry field and per property, and a fixed footer, with each line
 * produced by formatLine. buildStyleSheet concatenates a fixed run of table entries, and it also
 * makes sure Marker holds a marker array.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class HtmlToolTip extends JToolTip {
    private static final long serialVersionUID = 1L;
    /**
     * Filled during class initialization, before any builder can run. Entries are addressed only
     * by position, so any change to the encoded data shifts every index used below.
     */
    private static final String[] strings = decodeStrings();

    /**
     * Decodes the string table from two encoded segments; each segment is a
     * sequence of chunks whose length is given by the character before them.
     */
    private static String[] decodeStrings() {
        // Holds at most 64 decoded chunks; a 65th chunk would throw ArrayIndexOutOfBoundsException
        // at the store below.
        String[] result = new String[64];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first segment starts with chunk length 7 and key 101; the second segment resets
        // these to 33 ('!') and 49 further down.
        int chunkLength = 7;
        int pos = -1;
        int key = 101;
        boolean secondSegment = false;
        while (pos + 1 < dataLength) {
            // Steps past the previous length character, or from -1 to 0 at the start of a segment.
            // Trace: the chunk covers 0 to 6, pos becomes 7, and the char at 7 gives the next
            // length, so the next chunk starts at 8.
            pos++;
            result[count++] = decodeChunk(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < dataLength) {
                // The char's numeric code is the length of the next chunk.
                chunkLength = data.charAt(pos);
                continue;
            }
            // The end of the second segment ends decoding; the end of the first switches to the
            // second segment.
            if (secondSegment) {
                break;
            }
            secondSegment = true;
            data = "";
            dataLength = data.length();
            chunkLength = '!';
            pos = -1;
            key = 49;
        }
        return result;
    }

    /**
     * XORs each char with key ^ mask, where the mask cycles through seven fixed values by
     * position. XOR undoes itself, so the same routine turns plain text into encoded text and
     * back.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 27;
                    break;
            }
            // Example: at i = 1 with key 101 the mask is 33, so each char is XORed with 101 ^ 33 =
            // 68.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        // intern() returns the pooled canonical instance, so equal table entries share one String
        // object.
        return new String(chars).intern();
    }

    /**
     * Ties the tip to the component it describes and paints it with a yellow background.
     */
    public HtmlToolTip(JComponent jComponent) {
        setComponent(jComponent);
        this.setBackground(Color.YELLOW);
    }

    /**
     * Joins the pieces in a fixed order: table prefix, labelClass, separator, label, separator,
     * value, then two closing entries. Null arguments are appended as the text "null" by
     * StringBuilder.
     */
    private static String formatLine(final String label, final String value, final String labelClass) {
        return new StringBuilder(strings[6])
            .append(labelClass)
            .append(strings[35])
            .append(label)
            .append(strings[51])
            .append(value)
            .append(strings[13])
            .append(strings[15]).toString();
    }

    /**
     * Reads every shown getter of appEntry, so appEntry must not be null. The first four labels
     * are looked up through Messages2 with table keys, while the amount and details labels are
     * used straight from the table.
     */
    public static String buildHtml(final AppEntry appEntry) {
        final StringBuilder b = new StringBuilder();
        // Fixed header of fourteen table entries, appended before any field line.
        b.append(strings[40]);
        b.append(strings[19]);
        b.append(strings[37]);
        b.append(strings[57]);
        b.append(strings[11]);
        b.append(strings[26]);
        b.append(strings[62]);
        b.append(strings[30]);
        b.append(strings[52]);
        b.append(strings[20]);
        b.append(strings[2]);
        b.append(strings[46]);
        b.append(strings[48]);
        b.append(strings[24]);
        b.append(
                formatLine(
                    Messages2.getString(strings[42]),
                        new StringBuilder(String.valueOf(appEntry.getTitle()))
                        .append(strings[4])
                        .append(appEntry.getSubtitle()).toString(),
                    strings[3])
        );
        b.append(
                formatLine(
                    Messages2.getString(strings[41]),
                    appEntry.getDescription(),
                    strings[36])
        );
        b.append(
                formatLine(
                    Messages2.getString(strings[59]),
                        new StringBuilder(String.valueOf(appEntry.getRangeStart()))
                        .append(strings[28])
                        .append(appEntry.getRangeEnd()).toString(),
                    strings[60]));
        b.append(
                formatLine(
                    Messages2.getString(strings[53]),
                    String.valueOf(appEntry.getCount()),
                    strings[5]));
        b.append(
                formatLine(
                    strings[23],
                        new StringBuilder()
                        .append(appEntry.getAmount())
                        .append(strings[31])
                        .append(appEntry.getUnit())
                        .append(strings[9]).toString(),
                    strings[60]));

        b.append(
                formatLine(
                    strings[43],
                    appEntry.getDetails(true),
                    strings[5]));

        // Lines follow the iteration order of the returned collection's forEach. The lambda can
        // append to b because b is effectively final, and each property line is followed by its
        // own separator entry.
        appEntry.getProperties().forEach((k, v) ->
            {
                b.append(
                        formatLine(
                            new StringBuilder(strings[50]).append(k).toString(),
                            v,
                            strings[60]));
                b.append(strings[21]);
        });

        // Fixed footer of five entries, appended after every field and property line.
        b.append(strings[18]);
        b.append(strings[58]);
        b.append(strings[38]);
        b.append(strings[10]);
        b.append(strings[29]);

        return b.toString();
    }

    /**
     * Each step copies the text built so far into a new StringBuilder, so the result is the
     * concatenation of twenty-four table entries in exactly the order written.
     */
    public static String buildStyleSheet(final String background) {

        String style = "";
        style = new StringBuilder(String.valueOf(style))
            .append(strings[33])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[44])
            .toString();
        // The marker array is read before the style text is built and is tested only after it.
        Marker[] markers = Marker.getMarkers();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[47])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[12])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[63])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[45])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[61])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[14])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[22])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[25])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[7])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[1])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[17])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[55])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[16])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[54])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[39])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[34])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[56])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[0])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[8])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[27])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[49])
            .toString();
        style = new StringBuilder(String.valueOf(style))
            .append(strings[32])
            .toString();

        // When no marker array is present, a new three-slot array is handed to Marker.setMarkers,
        // and the style text is returned either way.
        if (markers == null) {
            Marker.setMarkers(new Marker[3]);
        }

        return style;
    }
}
