/*
 * Builds a list of nine StateGuard constants and derives a computer name and a status text from
 * the label table and the current time. Command-line arguments can override both, and one log
 * message is chosen by how many arguments were given. The label table is filled by the static
 * initializer with the same chunked xor scheme that fills ReportWriter's messages.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SystemInfoLogger {

    private static final String[] labels;

    // decodes the label table: two blocks of length-prefixed chunks, each char xored with the block key and a 7-step mask
    static {
        String[] decoded = new String[6];
        int count = 0;

        String data = "";
        int dataLength = data.length();

        // The initial length '/' has char value 47; with key 96, the index-0 char is xored with 96
        // ^ 37 = 69.
        char chunkLength = '/';
        int position = -1;
        int key = 96;
        boolean lastBlock = false;

        while (position + 1 < dataLength) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 105;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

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
            chunkLength = 2;
            position = -1;
            key = 13;
            lastBlock = true;
        }
        labels = decoded;
    }

    public static void logSystemInfo(String[] args) {
        List<StateGuard> toPrint = new ArrayList<>();

        toPrint.add(StateGuard.FILENAME);
        toPrint.add(StateGuard.COMPUTER);
        toPrint.add(StateGuard.DATE);
        toPrint.add(StateGuard.MSVERSION);
        toPrint.add(StateGuard.NBSTATIONS);
        toPrint.add(StateGuard.OS);
        toPrint.add(StateGuard.PROJECT);
        toPrint.add(StateGuard.USER);
        toPrint.add(StateGuard.LAUNCHER_TYPE);

        String compName = labels[4];
        // java.sql.Timestamp renders the current time as yyyy-mm-dd hh:mm:ss.fffffffff text, which
        // the default status places between labels[1] and labels[5].
        String timestamp = (new Timestamp(System.currentTimeMillis())).
                toString().
                replace("", "");

        String status = labels[1] + timestamp + labels[5];

        // Arguments override in order, args[0] the computer name and args[1] the status. At most
        // one line is logged: labels[0] with the default name when there are no arguments,
        // labels[2] with the default status for one, labels[3] for two, and nothing for three or
        // more.
        if (args.length > 0) {
            compName = args[0];
            if (args.length > 1) {
                status = args[1];
                if (args.length > 2) {
                    String numbers = args[2];
                } else {
                    Log.logger.info(labels[3]);
                }
            } else {
                Log.logger.info(labels[2] + status);
            }
        } else {
            Log.logger.info(labels[0] + compName);
        }

        // When Settings has no flags, StateGuard's shared indexes are replaced by a four-slot
        // array.
        if (Settings.getFlags() == null) {
            StateGuard.setIndexes(new int[4]);
        }
    }
}
