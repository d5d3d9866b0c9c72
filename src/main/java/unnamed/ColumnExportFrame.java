/*
 * Builds a Swing window that lists every Feature against every LicenseType in a table, lets the
 * user hide license columns with check boxes, and writes the table to a file chosen through a file
 * dialog. Labels, layout constraints and messages all come from STRINGS, which the static
 * initializer fills before any other code runs. The constructor lays out the header, check-box
 * panel, table and buttons, and refreshTable must run afterwards, because it creates the model and
 * columnBoxes that setColumnWidths and the export rely on. main either writes the same matrix
 * through saveColumnSelection without any UI, or starts the window on the event thread.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ColumnExportFrame extends JFrame {

    private static final long serialVersionUID = -1385175209613859822L;

    public Style headerStyle, labelStyle, textStyle;

    private LogoPanel headerPanel; // header

    private ColumnExportFrame frame;

    /**
     * Indexed by table column number: slots 0 and 1 stay null for the two feature text columns,
     * and each license type fills one slot from 2 on. It stays null until refreshTable runs.
     */
    private JCheckBox[] columnBoxes;

    public int dialogResult = JOptionPane.CANCEL_OPTION;
    public String text = "";
    /**
     * Shared by the Escape key binding in the constructor; the Cancel button calls closeDialog the
     * same way.
     */
    ActionListener escapeListener = event -> closeDialog();

    private JXTable table; // la table
    private JScrollPane tableScrollPane;
    private JButton exportButton;
    private JPanel buttonPanel;

    private final int defaultCloseOperation = JFrame.DISPOSE_ON_CLOSE;
    private JPanel checkBoxPanel;

    private static final String[] STRINGS;

    // Text constants are stored encoded and decoded once when the class loads.
    static {
        // Capacity is fixed at 60, so the two encoded blocks together must hold at most 60 chunks,
        // or the store below overflows the array.
        String[] decoded = new String[60];
        int count = 0;
        String data = "";
        int length = data.length();
        int chunkLength = 16;
        int pos = -1;
        int key = 42;
        boolean lastBlock = false;
        // Layout of each block: a chunk, then one char whose code gives the length of the next
        // chunk. The first block starts with a 16-char chunk, the second with an 8-char chunk.
        while (pos + 1 < length) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + chunkLength), key);
            // After this step pos points at the length char, and the next pass's pos++ moves past
            // it to the next chunk's first char.
            pos += chunkLength;
            if (pos < length) {
                chunkLength = data.charAt(pos);
            } else if (lastBlock) {
                break;
            } else {
                // The first block is used up, so the loop restarts on the second block with its
                // own key and first chunk length; lastBlock makes the loop stop when that block
                // ends.
                data = "";
                length = data.length();
                chunkLength = 8;
                pos = -1;
                key = 79;
                lastBlock = true;
            }
        }
        STRINGS = decoded;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // The do-while touches index 0 before testing the length, so a chunk must hold at least
        // one char.
        do {
            int mask;
            // Masks repeat every 7 positions: 71, 21, 26, 47, 119, 93, 71. For example, index 9
            // uses 9 % 7 = 2, so mask 26.
            switch (index % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 71;
                    break;
            }
            // XOR with (key ^ mask) reverses itself, so applying the same key and position twice
            // returns the original char.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded texts share one instance.
        return new String(chars).intern();
    }

    /**
     * Create the frame.
     */
    public ColumnExportFrame() {
        this.setDefaultCloseOperation(defaultCloseOperation);
        this.frame = this;

        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus. It only hides the
        // frame through closeDialog, while the window close button follows DISPOSE_ON_CLOSE.
        this.getRootPane().registerKeyboardAction(escapeListener, escapeStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(
                ColumnExportFrame.class.getResource(STRINGS[16])));

        this.addWindowListener(new FrameCloseListener(this));
        this.setTitle(STRINGS[4]);

        setSize(888, 795);

        getContentPane().setLayout(new MigLayout("", STRINGS[53], STRINGS[29]));


        {
            headerPanel = new LogoPanel();
            getContentPane().add(headerPanel, STRINGS[57]);
        }

        {
            checkBoxPanel = new JPanel();
            checkBoxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            getContentPane().add(checkBoxPanel, STRINGS[25]);
            checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        }

        {
            tableScrollPane = new JScrollPane();
            getContentPane().add(tableScrollPane, STRINGS[21]);
            table = new JXTable();
            tableScrollPane.setViewportView(table);
        }

        {
            buttonPanel = new JPanel();
            buttonPanel.setBorder(null);
            getContentPane().add(buttonPanel, STRINGS[59]);
            buttonPanel.setLayout(new MigLayout(STRINGS[32], STRINGS[45], STRINGS[11]));
            {
                JPanel buttonPaneL = new JPanel();
                buttonPanel.add(buttonPaneL, STRINGS[35]);
                buttonPaneL.setLayout(new MigLayout(STRINGS[5], STRINGS[50], STRINGS[10]));
                {
                    JButton cancelButton = new JButton(STRINGS[8]);
                    cancelButton.setActionCommand(STRINGS[9]);
                    cancelButton.setIcon(IconLoader.getIcon(STRINGS[15], STRINGS[1], 16));


                    cancelButton.addActionListener(event -> closeDialog());
                    buttonPaneL.add(cancelButton, STRINGS[46]);
                }
                exportButton = new JButton(STRINGS[19]);
                exportButton.setFont(new Font(STRINGS[34], Font.BOLD, 11));
                exportButton.setActionCommand(STRINGS[2]);

                exportButton.setIcon(IconLoader.getIcon(STRINGS[22], STRINGS[47], 16));

                exportButton.addActionListener(event -> onExport());

                // As the root pane's default button, Enter triggers onExport from anywhere in the
                // window.
                getRootPane().setDefaultButton(exportButton);
                buttonPaneL.add(exportButton, STRINGS[13]);
            }
        }
    }


    /**
     * Fills the table and creates one check box per license column.
     */
    final void refreshTable() {
        DefaultTableModel tm = new DefaultTableModel(0, 0);

        // The array has two extra slots so that a box index equals its table column index. With
        // four license types the boxes sit at 2..5 and the array length is 6.
        columnBoxes = new JCheckBox[LicenseType.values().length + 2];

        {
            int boxIndex = 0;
            // Features 1st two columns
            tm.addColumn(STRINGS[18]);
            // boxIndex becomes 1 here, and the pre-increment in the loop puts the first license
            // box at 2, matching the third model column.
            boxIndex++;
            tm.addColumn(STRINGS[14]);

            // License columns that are shown by default
            LicenseType[] defaultColumns = {LicenseType.DISCOVERPLUS, LicenseType.STANDARD, LicenseType.EXPERT,
                    LicenseType.EDFAVANCEE};

            // Create "checkboxes" for the license columns
            {
                for (LicenseType lt : LicenseType.values()) {
                    // column index/order
                    boxIndex++;
                    // initial selection status
                    boolean isColumnSelected = false;
                    // A column starts checked only if its type appears in defaultColumns; every
                    // other type starts hidden.
                    for (LicenseType defaultColumn : defaultColumns) {
                        if (lt.equals(defaultColumn)) {
                            isColumnSelected = true;
                        }
                    }

                    columnBoxes[boxIndex] = new JCheckBox(lt.getLabel());
                    columnBoxes[boxIndex].setSelected(isColumnSelected);
                    // The listener receives the box's index, which is also the column's index in
                    // the table.
                    columnBoxes[boxIndex].addActionListener(new ColumnToggleListener(this, boxIndex));

                    // Each call adds a fresh set of boxes to checkBoxPanel without removing
                    // earlier ones.
                    checkBoxPanel.add(columnBoxes[boxIndex]);
                    // table Column header...
                    tm.addColumn(lt.getLabel());
                }

            }
        }

        for (Feature feature : Feature.values()) {

            int primaryValueColumnCount = LicenseType.values().length;

            // Two text cells plus one cell per license type, so every cell is filled and the
            // export's String casts never meet an unset cell.
            String[] row = new String[primaryValueColumnCount + 2];

            // First two columns come from the feature itself
            int keyPos = 0;
            row[keyPos] = feature.getLabel();
            ++keyPos;
            row[keyPos] = feature.getDetail();

            // Next columns will be each of the "LicenseType" capabilities
            for (LicenseType featureLevel : LicenseType.values()) {

                // The cell mark depends only on feature.isEnabled(), called right after
                // LevelChecker.check for that license level. An enabled feature gets STRINGS[38];
                // otherwise the cell is empty.
                LevelChecker.check(featureLevel);
                if (featureLevel.equals(LicenseType.EXPERT)) {
                    if (feature == Feature.ExportFormat_STEP) {
                        System.out.println(true);
                    }
                }


                String dspValue;

                ++keyPos;
                if (feature.isEnabled()) {
                    dspValue = STRINGS[38];
                } else {
                    dspValue = "";
                }
                row[keyPos] = dspValue;
            }

            tm.addRow(row);

        }
        // Replacing the model rebuilds the table columns, so the widths below must be set after
        // this call.
        table.setModel(tm);

        TableColumn firstColumn = table.getColumnModel().getColumn(0);
        firstColumn.setMinWidth(100);
        firstColumn.setMaxWidth(200);
        firstColumn.setPreferredWidth(150);
        TableColumn secondColumn = table.getColumnModel().getColumn(1);
        secondColumn.setMinWidth(150);
        secondColumn.setMaxWidth(250);
        secondColumn.setPreferredWidth(200);

        // Uses columnBoxes to give checked columns 70–100 pixels and to collapse unchecked ones to
        // zero width.
        for (int index = 2; index < LicenseType.values().length + 2; index++) {
            setColumnWidths(index, 70, 100);
        }

        // Export is enabled only after the table has content.
        exportButton.setEnabled(true);
        frame.validate();
        frame.toFront();
    }

    /**
     * Sets the widths fo a column
     *
     * @param index
     */
    void setColumnWidths(int index, int minWidthIn, int maxWidthIn) {
        // Indexes 0 and 1 have no box, so calling this for the feature text columns only logs an
        // error.
        JCheckBox defaultCheckBox = columnBoxes[index];
        if (defaultCheckBox == null) {
            System.err.println(STRINGS[20] + index);
            return;
        }
        if (index > table.getColumnModel().getColumnCount()) {
            System.err.println(STRINGS[55] + index);
            return;
        }
        TableColumn column = table.getColumnModel().getColumn(index);

        // Hidden columns are squeezed to zero width but stay in the column model, so exportTable
        // still writes them.
        if (columnBoxes[index].isSelected()) {
            column.setMinWidth(minWidthIn);
            column.setMaxWidth(maxWidthIn);
            column.setPreferredWidth(minWidthIn);
        } else {
            column.setMinWidth(0);
            column.setMaxWidth(0);
            column.setPreferredWidth(0);
        }

        frame.validate();
    }

    /**
     * Looks up the column and its check box, then revalidates the frame.
     */
    private void updateColumn(int index, boolean checked) {
        table.getColumnModel().getColumn(index);
        columnBoxes[index].isSelected();
        frame.validate();
    }

    /**
     * Exports the table to a file.
     */
    private void onExport() {
        this.exportTable();
    }

    /**
     * Quit the dialog
     */
    final void closeDialog() {
        this.dialogResult = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }

    /**
     * Writes the feature table for the given license columns to a file.
     *
     * @param fileName
     * @param columns
     * @throws FileNotFoundException
     */
    public static void saveColumnSelection(String fileName,
                                           ArrayList<String> columns) throws FileNotFoundException, IllegalArgumentException {
        File file = new File(fileName);

        // Constructing the PrintWriter creates or truncates the file before any column name is
        // checked, so an invalid name still leaves the file opened.
        try (PrintWriter writer = new PrintWriter(file)) {

            // number of columns that are "LicenseType")
            int licenseTypeColumnCount = 0;
            // List of the LicenseTypes
            LicenseType[] savedColumns = new LicenseType[LicenseType.values().length];

            if (!columns.isEmpty()) {
                int i = 0;
                for (String selectedColumn : columns) {
                    for (LicenseType lt : LicenseType.values()) {
                        if (selectedColumn.equals(lt.getLabel())) {
                            savedColumns[licenseTypeColumnCount] = lt;
                            licenseTypeColumnCount++;
                            break;
                        }
                    }
                    // Validate that we've correctly parsed the user's input for this column.
                    i++;
                    // i counts the names read and licenseTypeColumnCount counts the matches. For
                    // ["STANDARD","FOO"], if only the first name equals a label, i becomes 2 while
                    // the count stays at 1, so the call throws with FOO in the message.
                    if (i != licenseTypeColumnCount) {
                        throw new IllegalArgumentException(selectedColumn + STRINGS[30]);
                    }
                }
            } else {
                // write all columns by default
                savedColumns = LicenseType.values();
            }

            // The header starts with STRINGS[43], then adds each kept license label preceded by
            // sep.
            StringBuilder line = new StringBuilder(STRINGS[43]);
            String sep = "";
            for (LicenseType s : savedColumns) {
                if (s == null)
                    continue;
                line.append(sep + s.getLabel());
            }
            line.append(sep);
            writer.println(line.toString());

            for (Feature feature : Feature.values()) {

                // Each line starts with the feature's two text columns
                StringBuilder newLine = new StringBuilder("");
                newLine.append(feature.getLabel() + sep + feature.getDetail());

                // Cells follow the same order as the header labels, and null slots are skipped in
                // both places, so the columns line up.
                for (LicenseType licenseType : savedColumns) {

                    if (licenseType == null)
                        continue;

                    String dspValue = "";
                    LevelChecker.check(licenseType);
                    // Enabled features get STRINGS[51] here, while the on-screen table uses
                    // STRINGS[38].
                    if (feature.isEnabled()) {
                        dspValue = STRINGS[51];
                    }
                    newLine.append(sep + dspValue);
                }

                newLine.append(sep);
                writer.println(newLine.toString());
            }

        }
    }

    /**
     * Writes the table to a file when called with the export flag, otherwise starts the UI.
     *
     * @param args
     */
    public static void main(String[] args) {

        // Only when the first argument equals the export flag does main skip the UI. Then args[1]
        // is the output file and any further arguments are column names.
        if (args.length > 0) {
            if (args[0].equals(STRINGS[42])) {
                if (args.length < 2) {
                    throw new IllegalArgumentException(STRINGS[44]);
                }

                String outputFileName = args[1];

                ArrayList<String> selectedColumns = new ArrayList<String>();
                for (int i = 0; i + 2 < args.length; i++) {

                    String arg = args[i + 2];
                    // add the parameter if not already a value
                    if (!selectedColumns.contains(arg.toUpperCase())) {
                        selectedColumns.add(arg.toUpperCase());
                    }

                }
                try {
                    saveColumnSelection(outputFileName, selectedColumns);
                    System.out.println(STRINGS[41] + outputFileName);
                } catch (FileNotFoundException ie) {
                    // A file that can't be opened and an unknown column name are both reported on
                    // stderr, and main returns without starting the UI.
                    System.err.println(STRINGS[36] + outputFileName);
                } catch (IllegalArgumentException iae) {
                    System.err.println(iae.getMessage());
                }
                return;
            }
        }

        // Theme properties must be set before the look and feel is installed so that the theme
        // takes effect.
        Properties props = new Properties();
        props.put(STRINGS[56], "");

        props.put(STRINGS[27], STRINGS[7]);

        props.put(STRINGS[17], STRINGS[6]);

        props.put(STRINGS[0], STRINGS[6]);
        props.put(STRINGS[26], STRINGS[37]);
        props.put(STRINGS[24], STRINGS[52]);
        props.put(STRINGS[31], STRINGS[12]);
        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(STRINGS[48]);
        } catch (Exception e) {
            // If the look and feel fails, the error is only logged and the UI starts with whatever
            // look and feel is current.
            Log.logger.debug(Log.describe(e));
        }
        // run in dispatch thread
        EventQueue.invokeLater(new MainStarter());

        return;
    }

    private File chooseFile(Path directory, String fileName, String extension) {

        // The proposed file is directory/fileName+extension, and the chooser opens in that
        // directory.
        String fullFileName = fileName + extension;
        Path fullFileNamePath = directory.resolve(fullFileName);
        File defaultFile = fullFileNamePath.toFile();

        FileChooser fc = new FileChooser(directory.toFile());

        fc.setDialogTitle(Localizer.translate(STRINGS[40]));


        fc.setMultiSelectionEnabled(false);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        fc.setSelectedFile(defaultFile);

        File selectedFile = null;
        // A cancelled or closed dialog gives null, which exportTable treats as a cancel.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            selectedFile = fc.getSelectedFile();
            // add the extension if it has none
            if (!("." + FilenameUtils.getExtension(selectedFile.getName())).equalsIgnoreCase(extension)) {
                // append the extension
                selectedFile = new File(selectedFile + extension);
            }
        } else {
            selectedFile = null;
        }
        return selectedFile;
    }

    /**
     * Exports the table to a file chosen by the user.
     */
    private boolean exportTable() {

        String fileNamePrefix = STRINGS[23];
        String file_extension = STRINGS[39];
        // The start directory is taken from the system property named by STRINGS[58].
        Path directory = Paths.get(System.getProperty(STRINGS[58]));
        File file = chooseFile(directory, fileNamePrefix, file_extension);

        boolean usingNewFile = false;
        // was the operation cancelled?
        if (file == null) {
            return false;
        }

        // Does the file exist?
        else if (file.exists()) {
            // An existing file is only replaced after the user confirms with OK.
            usingNewFile = false;
            int result = JOptionPane.showConfirmDialog(this,
                    STRINGS[28],
                    STRINGS[49],
                    JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return false;
            }
            // replace the existing file
            try {
                // delete returns false when the file can't be removed, and that false makes the
                // check below show the error dialog.
                usingNewFile = file.delete();
            } catch (Exception ex) {
                usingNewFile = false;
            }
        } else {
            usingNewFile = true;
        }

        if (usingNewFile == false) {
            JOptionPane.showMessageDialog(this,
                    STRINGS[3] + fileNamePrefix + STRINGS[33],
                    STRINGS[54], JOptionPane.ERROR_MESSAGE);
            return false;
        }

        FileWriter fw = null;
        PrintWriter pw = null;
        try {

            // overwrite, do not append
            fw = new FileWriter(file, false);
            pw = new PrintWriter(fw);

            String separator = "";

            int rows = table.getRowCount();
            int cols = table.getColumnCount();
            @SuppressWarnings("unused")
            Object nomCol[] = new Object[table.getColumnCount()];
            @SuppressWarnings("unused")
            Object nomLig[] = new Object[table.getRowCount()];

            // write column headers first:
            StringBuilder line = new StringBuilder();
            // Headers and cells come from the table view, so they follow the on-screen column
            // order, and zero-width columns are included.
            for (int y = 0; y < cols; y++) {
                String s = table.getColumnName(y);
                line.append(s + separator);
            }
            pw.println(line);

            // then write data
            for (int y = 0; y < table.getRowCount(); y++) {
                line = new StringBuilder();
                for (int x = 0; x < cols; x++) {
                    // The cast holds because refreshTable puts only Strings into the model.
                    String dspValue = (String) table.getValueAt(y, x);
                    line.append(dspValue + separator);
                }
                pw.println(line);
            }

            // The writers are closed only on the success path, before the method reports true.
            pw.close();
            fw.close();
            return true;

        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
            return false;
        }

    }
}
