/*
 * Swing action that imports one or more files picked in an ExtendedFileChooser. The dialog title
 * and button text come from a three-entry string table built once from packed data by unpack and
 * mask. After approval, each selected file's absolute path goes to the frame controller's
 * importFile in the chooser's order, with a debug-log entry after each. The frame is then made
 * visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ImportAction extends AbstractAction {
    final MainWindow frame;
    private final MainWindow parent;
    private static final String[] strings;

    static {
        String[] table = new String[3];
        // A single call fills the table starting at index 0.
        unpack("", '\u0017', 13, table, 0);
        strings = table;
    }

    /**
     * The first argument becomes frame, whose controller imports the files; the third becomes
     * parent, the owner of the dialog.
     */
    ImportAction(MainWindow p, String s, MainWindow frame) {
        super(s);
        this.frame = p;
        this.parent = frame;
    }

    // Decodes the length-prefixed, XOR-masked chunks of a packed string into the table
    private static int unpack(String packed, char firstLength, int key, String[] table, int count) {
        int length = packed.length();
        char chunkLength = firstLength;
        int pos = -1;
        // Each pass takes chunkLength chars after pos and XORs char i with key ^ mask(i % 7), then
        // reads the next chunk's length from the char that follows.
        while (pos + 1 < length) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
                i++;
            } while (i < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
        return count;
    }

    /**
     * Slots 0 to 5 have their own case; slot 6, the last value i % 7 can take, falls to default.
     */
    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 5;
            case 1:
                return 63;
            case 2:
                return 95;
            case 3:
                return 100;
            case 4:
                return 125;
            case 5:
                return 36;
            default:
                return 111;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ExtendedFileChooser chooser = new ExtendedFileChooser();
        chooser.setDialogTitle(Messages.format(strings[1]));
        int[] selection = AppController.loadSelection();
        // Files only, no accept-all filter, several files may be picked, and multiFormatFilter is
        // preselected.
        chooser.setFileSelectionMode(0);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setMultiSelectionEnabled(true);
        chooser.addChoosableFileFilter(MainWindow.multiFormatFilter);
        chooser.setFileFilter(MainWindow.multiFormatFilter);
        if (chooser.showDialog(this.parent, Messages.format(strings[2])) == JFileChooser.APPROVE_OPTION) {
            File[] archives = chooser.getSelectedFiles();
            File[] array = archives;
            int length = array.length;
            int i = 0;
            // n marks that the bounds test must run before the next pass; it is set to 1 after
            // every import, so the loop ends once i reaches the number of files.
            int n = (selection == null) ? 0 : 1;
            while (true) {
                if (n != 0) {
                    if (i >= length) {
                        break;
                    }
                    n = 0;
                }
                File archive = array[i];
                this.frame.controller.importFile(archive.getAbsolutePath());
                DebugLog debugLog = DebugLog.getInstance();
                debugLog.write(debugLog.format(strings[0]));
                ++i;
                n = 1;
            }
            // Runs only after approval, once every selected file has been passed to importFile.
            this.frame.setVisible(true);
        }
    }
}
