/*
 * Writes report files. Each instance owns one file, writes a header row of check names when it
 * first creates that file, and then appends one row per checked file. The static writeReport and
 * writeTable methods write a tab-separated table of FailedSource items to a given path. All fixed
 * text comes from the messages table, which the static initializer fills before any of this runs.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ReportWriter {

    private File file;
    /**
     * Static and shared by all instances: the static initializer gives it five slots, and the
     * constructor swaps in a one-slot array when Settings.getFlags() is null.
     */
    private static String[] stringPool;
    private String separator = "";
    private static final String[] messages;

    // decodes the message table: two blocks of length-prefixed chunks, each char xored with the block key and a 7-step mask
    static {
        String[] decoded = new String[11];
        int count = 0;

        String data = "";
        int dataLength = data.length();

        setStringPool(new String[5]);

        // The first chunk's length is this initial value. Each later length is the char stored
        // right after the previous chunk, which the position++ at the top of the loop steps over.
        char chunkLength = 3;
        int position = -1;
        int key = 5;
        boolean lastBlock = false;

        while (position + 1 < dataLength) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars, so index 7 reuses the index-0 mask; with key
                // 5, the index-0 char is xored with 5 ^ 52 = 49.
                switch (index % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 104;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            // When a block is used up, the first pass loads the second block with its own key and
            // first length and restarts at -1; the second pass ends the loop.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // switching to the second block
            data = "";
            dataLength = data.length();
            chunkLength = 21;
            position = -1;
            key = 107;
            lastBlock = true;
        }
        messages = decoded;
    }

    public ReportWriter(File file) {
        this.file = file;

        try {// trying to create file
            // The header is written only when the file is new, so reopening a report never repeats
            // it: a leading label, one column per Checks constant in declaration order, then two
            // trailing labels.
            if (this.file.createNewFile()) {
                Log.logger.info(messages[9] + file.getPath());

                // initial output:
                PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                out.print(messages[7] + separator);
                // writing to file names of checkers:
                for (Checks checks : Checks.values()) {
                    out.print(checks.toString() + separator);
                }
                out.print(messages[3] + separator);
                out.print(messages[1] + separator);
                out.println();
                out.flush();
                out.close();
            } else {
                Log.logger.info(messages[10] + file.getPath() + messages[6]);
            }
        } catch (IOException e) {
            Log.logger.error(messages[5] + Arrays.toString(e.getStackTrace()));
        }

        if (Settings.getFlags() == null) {
            setStringPool(new String[1]);
        }
    }

    public void writeReport(Map<File, Checks[]> toPrint) {
        try {
            // creating new DateFormatter
            SimpleDateFormat sdf = new SimpleDateFormat(messages[2]);
            // One Date is taken before the loop, so every row written by this call carries the
            // same timestamp.
            Date date = new Date();

            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            Iterator entries = toPrint.entrySet().iterator();
            // Iterating through entries:
            while (entries.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entries.next();
                // writing file name:
                out.print(((File) thisEntry.getKey()).getName() + separator);
                // writing check results:
                for (int i = 0; i < ((Checks[]) thisEntry.getValue()).length; i++) {
                    // A null slot gets messages[0] and a non-null slot gets messages[4], giving
                    // one result column per array element.
                    out.print(((((Checks[]) thisEntry.getValue())[i] == null) ? messages[0] : messages[4]) + separator);
                }
                // writing path to file and timestamp:
                out.print(((File) thisEntry.getKey()).getAbsolutePath() + separator);
                out.print(sdf.format(date) + separator);
                out.println();
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.logger.error(messages[8] + Arrays.toString(e.getStackTrace()));
        }
    }

    public static void setStringPool(String[] stringPool) {
        ReportWriter.stringPool = stringPool;
    }

    public static String[] getStringPool() {
        return stringPool;
    }

    /**
     * Writes a report on the items, one line each, to path (source: the file the user chose, named in the first line).
     *
     * @return null, or what went wrong
     */
    public static String writeReport(java.util.List<FailedSource> items, String source, String path) {
        // Delegates with no columns, so each line holds only name and kind, under source as the
        // title; true maps to null, and false maps to messages[8] followed by path.
        return writeTable(items, new String[0], path, source) ? null : messages[8] + path;
    }

    /** Writes a table of the items to path: the title, the column names, then each item's name, kind and the values of the columns. */
    public static boolean writeTable(java.util.List<FailedSource> items, String[] columns, String path, String title) {
        // FileWriter without the append flag truncates any existing file at path, and
        // try-with-resources closes and flushes the writer whether or not printing fails.
        try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(path)))) {
            out.println(title);
            StringBuilder header = new StringBuilder();
            for (String column : columns) {
                header.append('\t').append(column);
            }
            // Each column name is prefixed with a tab, so with no columns this header line is
            // blank.
            out.println(header);
            for (FailedSource item : items) {
                // String.valueOf and StringBuilder.append both render a null name, kind or
                // property as the text "null" rather than throwing.
                StringBuilder line = new StringBuilder(String.valueOf(item.getName())).append('\t').append(item.getKind());
                for (String column : columns) {
                    line.append('\t').append(item.getProperty(column));
                }
                out.println(line);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(messages[8] + Arrays.toString(e.getStackTrace()));
            return false;
        }
    }
}
