/*
 * Swing action that exports data in one of two ways, depending on which constructor built it.
 * Built with a Project2, it hands the whole job to that project's exportData. Built with two
 * MainWindow references, it asks for a target file through an ExtendedFileChooser and appends a
 * suffix from the string table. It then streams the export through an ExportWriter run by the
 * first window's controller, writing debug-log entries before and after. Dialog texts, log lines
 * and export arguments come from a string table built once from packed data by unpack and mask.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ExportAction extends AbstractAction {
    final MainWindow frame;
    private final MainWindow parent;
    /**
     * Filled once by the static initializer; actionPerformed reads indices 0 through 8.
     */
    private static final String[] strings;

    static {
        String[] table = new String[9];
        // unpack returns the next free index, so the second call stores its chunks after the first
        // call's.
        int count = unpack("", '!', 53, table, 0);
        unpack("", '\u0010', 3, table, count);
        strings = table;
    }

    /**
     * The first argument becomes frame, whose controller runs the export and which is shown
     * afterwards; the third becomes parent, the owner of the dialog.
     */
    ExportAction(MainWindow p, String s, MainWindow frame) {
        super(s);
        this.frame = p;
        this.parent = frame;
    }

    // the project window's export: its items, by kind, into report files
    private Project2 project;

    ExportAction(Project2 project, String s, ItemCollection collection) {
        // Both windows stay null here, so an instance built this way uses only project.
        this((MainWindow) null, s, (MainWindow) null);
        this.project = project;
    }

    // Decodes the length-prefixed, XOR-masked chunks of a packed string into the table
    private static int unpack(String packed, char firstLength, int key, String[] table, int count) {
        int length = packed.length();
        char chunkLength = firstLength;
        int pos = -1;
        // Each pass takes chunkLength chars after pos and XORs char i with key ^ mask(i % 7); for
        // example, char 9 uses slot 2. It interns the result and reads the next chunk's length
        // from the char that follows.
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
     * i % 7 gives slots 0 to 6; slots 0 to 5 have their own case and slot 6 falls to default.
     */
    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 49;
            case 1:
                return 38;
            case 2:
                return 17;
            case 3:
                return 53;
            case 4:
                return 38;
            case 5:
                return 7;
            default:
                return 74;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An action built with a Project2 delegates and never opens the chooser.
        if (project != null) {
            project.exportData();
            return;
        }
        ExtendedFileChooser chooser = new ExtendedFileChooser();
        int[] selection = AppController.loadSelection();
        chooser.setDialogTitle(Messages.format(strings[6]));
        // Mode 0 is JFileChooser.FILES_ONLY; with the accept-all filter off, secondaryFileFilter
        // is the only filter this code adds, and it is preselected.
        chooser.setFileSelectionMode(0);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(MainWindow.secondaryFileFilter);
        chooser.setFileFilter(MainWindow.secondaryFileFilter);
        if (chooser.showDialog(this.parent, Messages.format(strings[1])) == JFileChooser.APPROVE_OPTION) {
            // strings[5] is appended as a suffix to the chosen absolute path.
            String outputFilePath = chooser.getSelectedFile().getAbsolutePath() + strings[5];
            // try-with-resources closes the stream whether the export succeeds or throws; any
            // exception from opening, exporting or logging is caught below and only logged.
            try (FileOutputStream outputStream = new FileOutputStream(outputFilePath)) {
                ExportWriter exportWriter = new ExportWriter(outputStream);
                DebugLog debugLog = DebugLog.getInstance();
                debugLog.write(debugLog.format(strings[2]));
                this.frame.controller.export(exportWriter, strings[8], strings[3], null, false, null, null);
                Log.logger.info(strings[4]);
                DebugLog finishLog = DebugLog.getInstance();
                finishLog.write(finishLog.format(strings[7]));
            } catch (Exception e1) {
                Log.logger.error(strings[0] + Log.describe(e1));
            }
            // Runs after approval whether or not the export succeeded.
            this.frame.setVisible(true);
        }
    }
}
