package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class FileTagEditorFrame extends JFrame {

    private static final long serialVersionUID = 1L;
    private static FileTagEditorFrame mainWindow;
    private String emptyMarker = strings[118];
    private String ignoreValue = strings[18];
    private String blankValue = "";
    private PathScanner session = null;
    private PropertyMap entries;
    private JPanel contentPane;
    private JTextField pathField;
    JTextField outputPathField;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private boolean pathValid = false;
    private char decimalSeparator = '.';
    private GaugeWidget progressIndicator;
    private JLabel statusLabel;
    private File currentFile = null;
    private JRadioButton customRadio;
    private JRadioButton defaultRadio;
    private JPanel buttonPanel;
    private JButton browseButton;
    private JButton processButton;
    private JPanel formatPanel;
    private JPanel separatorPanel;
    private static ExtendedFileChooser fileChooser;
    private JLabel separatorLabel;
    private JRadioButton commaRadio;
    private JRadioButton spaceRadio;
    private JRadioButton tabRadio;
    private JRadioButton customDelimiterRadio;
    private JTextField customDelimiterField;
    private JPanel radioPanel;
    private JLabel messageLabel;
    private final ButtonGroup delimiterGroup = new ButtonGroup();
    private JCheckBox manualPathCheck;
    private JTextField manualPathField;
    private JPanel leftPanel;
    private JSplitPane splitPane;
    private JPanel rightPanel;
    ColumnLayout table;
    private JScrollPane tableScroll;
    private JButton actionButton;

    public FileTagEditorFrame() {
        setIconImage(
                Toolkit.getDefaultToolkit().getImage(FileTagEditorFrame.class.getResource(strings[113])));
        setTitle(strings[41]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 1005, 757);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(new MigLayout("", strings[110], strings[58]));
        String dropCaption = strings[35];

        splitPane = new JSplitPane();
        contentPane.add(splitPane, strings[99]);
        leftPanel = new JPanel();
        splitPane.setLeftComponent(leftPanel);
        leftPanel.setLayout(new MigLayout("", strings[75], strings[92]));

        JPanel inputGroup = new JPanel();
        leftPanel.add(inputGroup, strings[55]);
        inputGroup.setBorder(new TitledBorder(UIManager.getBorder(strings[93]), strings[38], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));

        Border dotted = CaptionFactory.createBorder(Color.BLUE, dropCaption);
        new ComboBinding(inputGroup, dotted, true, (fs) -> onFilesDropped(fs));

        inputGroup.setLayout(new MigLayout("", strings[96], strings[89]));

        statusLabel = new JLabel(strings[108]);
        inputGroup.add(statusLabel, strings[117]);

        progressIndicator = new GaugeWidget();
        inputGroup.add(progressIndicator, strings[36]);
        progressIndicator.setVisible(false);

        pathField = new JTextField();
        pathField.setFont(new Font(strings[57], Font.PLAIN, 10));
        inputGroup.add(pathField, strings[84]);
        pathField.setColumns(10);
        pathField.addKeyListener(new PathFieldKeyListener(this));

        browseButton = new JButton(strings[42]);
        browseButton.addActionListener(ae -> browseFolder());
        inputGroup.add(browseButton, strings[62]);

        manualPathCheck = new JCheckBox(strings[83]);
        manualPathCheck.addActionListener(ae -> {
                manualPathField.setEnabled(manualPathCheck.isSelected());
                reloadPath();
        });
        inputGroup.add(manualPathCheck, strings[71]);

        manualPathField = new JTextField();
        manualPathField.setEnabled(false);
        manualPathField.setText(strings[104]);
        inputGroup.add(manualPathField, strings[17]);
        manualPathField.setColumns(10);

        formatPanel = new JPanel();
        leftPanel.add(formatPanel, strings[106]);
        formatPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[26]), strings[115], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        formatPanel.setLayout(new MigLayout("", strings[51], strings[102]));

        new ComboBinding(formatPanel, CaptionFactory.createBorder(Color.BLUE, dropCaption), true, (fs) -> openDroppedFiles(fs));

        radioPanel = new JPanel();
        radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        formatPanel.add(radioPanel, strings[13]);
        radioPanel.setLayout(new MigLayout(strings[7], strings[77], strings[68]));

        defaultRadio = new JRadioButton(strings[46]);
        radioPanel.add(defaultRadio, strings[23]);
        defaultRadio.addActionListener(ae -> {
                refreshState();
        });

        modeGroup.add(defaultRadio);
        defaultRadio.setSelected(true);

        customRadio = new JRadioButton(strings[52]);
        customRadio.setToolTipText("");
        customRadio.addActionListener(ae -> {
                refreshState();
        });
        modeGroup.add(customRadio);
        formatPanel.add(customRadio, strings[14]);

        messageLabel = new JLabel(strings[33]);
        formatPanel.add(messageLabel, strings[72]);

        separatorPanel = new JPanel();
        formatPanel.add(separatorPanel, strings[9]);
        separatorPanel.setLayout(new MigLayout("", strings[109], strings[37]));

        separatorLabel = new JLabel(strings[43]);
        separatorPanel.add(separatorLabel, strings[59]);

        outputPathField = new JTextField();
        outputPathField.setFont(new Font(strings[57], Font.PLAIN, 10));
        separatorPanel.add(outputPathField, strings[90]);
        outputPathField.setColumns(10);
        outputPathField.addKeyListener(new CsvFieldKeyListener(this));

        JButton outputBrowseBtn = new JButton(strings[4]);
        outputBrowseBtn.addActionListener(e -> processFileName());
        separatorPanel.add(outputBrowseBtn, strings[78]);

        commaRadio = new JRadioButton(strings[73]);
        delimiterGroup.add(commaRadio);
        commaRadio.setSelected(true);
        separatorPanel.add(commaRadio, strings[31]);

        spaceRadio = new JRadioButton(strings[97]);
        delimiterGroup.add(spaceRadio);
        separatorPanel.add(spaceRadio, strings[31]);

        tabRadio = new JRadioButton(strings[80]);
        delimiterGroup.add(tabRadio);
        separatorPanel.add(tabRadio, strings[31]);

        customDelimiterRadio = new JRadioButton(strings[12]);
        delimiterGroup.add(customDelimiterRadio);
        separatorPanel.add(customDelimiterRadio, strings[31]);

        customDelimiterField = new JTextField();
        customDelimiterField.setFont(new Font(strings[57], Font.BOLD, 11));
        customDelimiterField.setHorizontalAlignment(SwingConstants.CENTER);
        separatorPanel.add(customDelimiterField, strings[31]);
        customDelimiterField.setColumns(10);

        CaptionFactory.setEnabledRecursive(formatPanel, false);
        buttonPanel = new JPanel();
        leftPanel.add(buttonPanel, strings[25]);
        buttonPanel.setLayout(new MigLayout("", strings[5], strings[44]));
        processButton = new JButton(strings[94]);
        buttonPanel.add(processButton, strings[55]);
        processButton.addActionListener(ae -> processEntries(customRadio.isSelected()));

        JButton btnExit = new JButton(strings[60]);
        buttonPanel.add(btnExit, strings[66]);
        btnExit.addActionListener(ae -> System.exit(0));
        processButton.setEnabled(false);

        actionButton = new JButton(strings[54]);
        actionButton.addActionListener(new ActionRelay(this));
        leftPanel.add(actionButton, strings[14]);
        rightPanel = new JPanel();
        splitPane.setRightComponent(rightPanel);
        rightPanel.setLayout(new MigLayout("", strings[98], strings[70]));
        tableScroll = new JScrollPane();
        rightPanel.add(tableScroll, strings[55]);

        table = new ColumnLayout();
        table.getTable().getSelectionModel().addListSelectionListener(new SelectionRelay(this));

        JScrollPane scrollPane = new JScrollPane(table.getTable());
        scrollPane.setViewportView(table.getTable());

        table.addColumn(FileColumn.FILETYPE.getColumn());
        table.addColumn(FileColumn.FILEPATH.getColumn());
        table.addColumn(FileColumn.FILEEXT.getColumn());
        table.addColumn(FileColumn.ID.getColumn());
        table.addColumn(FileColumn.POSITION.getColumn());
        table.addColumn(FileColumn.STATE.getColumn());
        table.addColumn(FileColumn.COMMENT.getColumn());

        tableScroll.setViewportView(table.getTable());
        manualPathField.addKeyListener(new ManualPathKeyListener(this));

        Log.info(strings[95]);
        fileChooser = new ExtendedFileChooser();
        refreshState();
        decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();
        if (Settings.current() == null) {
            Startup.init(new String[1]);
        }
    }

    public static void main(String[] args) {

        Properties props = new Properties();
        props.put(strings[91], "");
        props.put(strings[50], strings[29]);
        props.put(strings[86], strings[3]);
        props.put(strings[116], strings[3]);
        props.put(strings[85], strings[87]);
        props.put(strings[6], strings[61]);
        props.put(strings[27], strings[48]);

        try {

            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[47]);

        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }

        Log.info(strings[107]);
        new FileTagEditorFrame().setVisible(true);
    }

    private void refreshState() {
        CaptionFactory.setEnabledRecursive(separatorPanel, customRadio.isSelected());
        messageLabel.setEnabled(customRadio.isSelected());
        processButton.setEnabled(pathValid);
        processButton.setText(strings[79]);
    }

    private void onFilesDropped(File[] file) {

        if (file.length > 0) {
            File singleFile = file[0];
            if (singleFile.exists()) {
                String path = singleFile.getAbsolutePath();
                pathField.setText(path);
                reloadPath();
            }
        }
    }

    /**
     * Re-reads the text box path value and performs a directory scan
     */
    final boolean reloadPath() {

        pathValid = false;
        statusLabel.setText(strings[20]);
        statusLabel.setFont(new Font(strings[57], Font.PLAIN, 11));
        statusLabel.setForeground(Color.BLACK);
        String path = pathField.getText();
        File targetDir = new File(path);

        if (targetDir.exists()) {

            Path p = null;

            try {
                p = Paths.get(path).toRealPath().getRoot();
            } catch (IOException e1) {
                Log.logger.debug(Log.describe(e1));
            }

            if (p != null) {

                System.out.println(p);
                pathValid = true;

                if (session != null) {
                    session = null;
                }

                String subPath = null;

                if (manualPathField.isEnabled() && !manualPathField.getText().equals("")) {
                    subPath = manualPathField.getText();
                }

                session = new PathScanner(targetDir, statusLabel, subPath, progressIndicator);
                session.scan(targetDir);
                currentFile = targetDir;
            }
        }

        processButton.setEnabled(pathValid);
        processButton.setText(strings[94]);
        formatPanel.setEnabled(pathValid);
        defaultRadio.setEnabled(pathValid);
        customRadio.setEnabled(pathValid);
        refreshState();
        return pathValid;
    }

    private String formatNumber(Double number) {
        String template = strings[88] + 5 + "";
        return String.format(Locale.ROOT, template, number);
    }

    /**
     * Sends user to open directory dialog
     */
    private void browseFolder() {

        String dir = "";

        if (pathValid) {
            File folder = new File(pathField.getText());
            if (folder.exists()) {
                fileChooser.setCurrentDirectory(folder);
            }
        }

        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(strings[67]);
        int val = fileChooser.showOpenDialog(mainWindow);

        switch (val) {
            case JFileChooser.APPROVE_OPTION:
                File target = null;
                if (fileChooser.getSelectedFile() != null) {
                    if (fileChooser.getSelectedFile().exists()) {
                        target = fileChooser.getSelectedFile();
                    } else {
                        target = new File(fileChooser.getSelectedFile().getParent());
                    }

                    dir = target.getAbsolutePath();

                    pathField.setText(dir);
                    reloadPath();
                }

            default:
                break;
        }

    }

    private void openDroppedFiles(File[] file) {

        if (file.length == 1) {
            File singleFile = file[0];
            handleFile(singleFile);
        }
    }

    private void handleFile(File singleFile) {

        messageLabel.setText(strings[1]);
        messageLabel.setForeground(Color.RED);
        messageLabel.setFont(new Font(strings[57], Font.BOLD, 11));
        if (singleFile.exists()) {
            String path = singleFile.getAbsolutePath();
            outputPathField.setText(path);
            customRadio.setSelected(true);
            loadEntries(singleFile);
            checkMismatches();
            processButton.setEnabled(pathValid);
            processButton.setText(strings[94]);
        }
    }

    /**
     * Opens dialog for CSV file importing
     */
    private void processFileName() {

        String dir = "";
        if (!outputPathField.getText().equals("")) {
            File folder = new File(outputPathField.getText());
            File targetParent = new File(folder.getParent());
            if (targetParent.exists()) {
                dir = folder.getParent();
            }
        }

        if (dir.equals("") && pathValid) {
            File targetParent = new File(pathField.getText());
            if (targetParent.exists()) {
                dir = targetParent.getAbsolutePath();
            }
        }

        if (!dir.equals("")) {
            fileChooser.setCurrentDirectory(new File(dir));
        }

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(strings[111]);
        int val = fileChooser.showOpenDialog(mainWindow);

        switch (val) {
            case JFileChooser.APPROVE_OPTION:

                File target = null;

                if (fileChooser.getSelectedFile() != null) {
                    if (fileChooser.getSelectedFile().exists()) {
                        target = fileChooser.getSelectedFile();
                    } else {
                        target = fileChooser.getSelectedFile();
                    }

                    dir = target.getAbsolutePath();
                    outputPathField.setText(dir);
                    loadEntries(target);
                    checkMismatches();
                }
            default:
                break;
        }
    }

    /**
     * Load list of file names to process from an external file
     */
    private void loadEntries(File target) {
        String separator = "";

        if (spaceRadio.isSelected()) {
            separator = "";
        } else if (commaRadio.isSelected()) {
            separator = "";
        } else if (tabRadio.isSelected()) {
            separator = "\t";
        } else if (customDelimiterRadio.isSelected()) {
            separator = customDelimiterField.getText();
        }

        if (separator.equals("")) {
            separator = "";
        }

        int colCount = 4;
        if (entries != null) {
            entries = null;
        }

        entries = new PropertyMap();

        try {
            FileReader stream = new FileReader(target);
            BufferedReader buffer = new BufferedReader(stream);
            String line;
            while ((line = buffer.readLine()) != null) {

                String[] values = line.split(separator);

                if (values.length == colCount) {
                    String entry = values[0].trim().toUpperCase();
                    String newName = values[1].trim();
                    String delimiter = values[2].trim();
                    String extension = values[3].trim();

                    PropertyMap str = new PropertyMap();
                    str.put(strings[112], entry);
                    str.put(strings[101], newName);
                    str.put(strings[76], delimiter);
                    str.put(strings[105], extension);

                    entries.put(entry, str);
                } else {
                    // An invalid line stops the import
                    JOptionPane.showMessageDialog(mainWindow, strings[53] + separator + strings[81], strings[19],
                            JOptionPane.ERROR_MESSAGE);
                    break;
                }

            }

            buffer.close();
            stream.close();

        } catch (Exception e) {
            Log.logger.error(strings[32] + e);
            Log.logger.error(Log.describe(e));
        }

    }

    private void checkMismatches() {
        CaptionFactory.setEnabledRecursive(separatorPanel, false);
        String missing = "";
        String diff = "";

        PropertyMap known = session.getProperties();
        Set<?> fileEntries = entries.entrySet();

        for (Object item : fileEntries) {
            String key = (String) ((Map.Entry<?, ?>) item).getKey();
            if (!known.hasKey(key)) {
                missing += key + "\n";
                Log.logger.error(strings[82] + key + strings[56]);
            }
        }

        Set<?> knownEntries = known.entrySet();

        for (Object item : knownEntries) {
            String key = (String) ((Map.Entry<?, ?>) item).getKey();
            if (!entries.hasKey(key)) {
                diff += key + "\n";
                Log.logger.error(strings[21] + key + strings[8]);
            }
        }

        if (!missing.equals("") || !diff.equals("")) {

            String msg = "";

            if (!missing.equals("")) {
                msg += strings[0] + missing + strings[40];
            }

            if (!diff.equals("")) {
                msg += strings[49] + diff + strings[40];
            }

            JOptionPane.showMessageDialog(mainWindow, msg, strings[64], JOptionPane.WARNING_MESSAGE);

            messageLabel.setText(
                    strings[2] + knownEntries.size() + strings[15] + fileEntries.size());
            messageLabel.setForeground(Color.RED);
            messageLabel.setFont(new Font(strings[57], Font.BOLD, 12));
            messageLabel.setEnabled(true);
            CaptionFactory.setEnabledRecursive(separatorPanel, true);
        } else {
            messageLabel.setText(strings[69] + fileEntries.size() + strings[100]);

            messageLabel.setForeground(Palette.accent);
            messageLabel.setFont(new Font(strings[57], Font.BOLD, 12));
            messageLabel.setEnabled(true);
            CaptionFactory.setEnabledRecursive(separatorPanel, true);
        }
    }

    /**
     * Process all files by either standard rule with optional custom values
     *
     * @param validOnly true to apply the custom CSV entries, skipping files without one
     */
    private void processEntries(boolean validOnly) {
        CaptionFactory.setEnabledRecursive(separatorPanel, false);
        String skipped = "";
        String failed = "";

        String targetName = "";
        String suffix = "";
        String ext = "";
        int toProcess = 0;

        PropertyMap known = session.getProperties();
        Set<?> knownEntries = known.entrySet();

        for (Object item : knownEntries) {
            Map.Entry<?, ?> file = (Map.Entry<?, ?>) item;
            String key = (String) file.getKey();
            ScanResult2 fileT = (ScanResult2) file.getValue();
            boolean matches = false;

            // Check that the file is in CSV list
            if (!validOnly || (entries != null && entries.hasKey(key))) {
                if (validOnly) {
                    PropertyMap vals = (PropertyMap) entries.get((Object) key);
                    targetName = vals.getString((Object) strings[11], "");
                    suffix = vals.getString((Object) strings[22], "");
                    ext = vals.getString((Object) strings[34], "");
                }
                PropertyMap needs = fileT.getProperties();

                // Check if the target field is present
                if (needs.hasKey(targetName)) {

                    if (suffix.equals(ignoreValue) || suffix.equals(blankValue)) {
                        matches = true;
                    } else {
                        String fileCol = needs.getString((Object) targetName, "");
                        if (fileCol.equals("") && suffix.equals(emptyMarker)) {
                            matches = true;
                        } else if (fileCol.equals(suffix)) {
                            matches = true;
                        }
                    }
                } else if (suffix.equals(ignoreValue) || suffix.equals(blankValue)) {
                    matches = true;
                }

                if (matches) {

                    toProcess++;

                    boolean result = FileRenamer.rename(fileT.getFile(), targetName, ext, false);

                    if (!result) {
                        failed += key + "\n";
                    }
                }

            } else {
                skipped += key + "\n";
                Log.logger.error(strings[65] + key + strings[10]);
            }

        }

        if (!failed.equals("")) {
            String msg = strings[30] + failed + strings[45];
            JOptionPane.showMessageDialog(mainWindow, msg, strings[114], JOptionPane.WARNING_MESSAGE);
        }

        String txt = strings[39] + toProcess + strings[63] + knownEntries.size() + strings[103];
        processButton.setText(txt);
        processButton.setEnabled(false);
        processButton.setFont(new Font(strings[16], Font.BOLD, 12));
        CaptionFactory.setEnabledRecursive(separatorPanel, true);
    }

    final void populateTable() {
        PropertyMap known = session.getProperties();
        Set<?> knownEntries = known.entrySet();
        new ArrayList<>();

        int findCount = 0;

        for (Object item : knownEntries) {
            Map.Entry<?, ?> file = (Map.Entry<?, ?>) item;
            String key = (String) file.getKey();
            ScanResult2 st = (ScanResult2) file.getValue();

            boolean undefined = true;
            ItemValue validity = ItemValue.UNDEFINED;

            File f = st.getFile();
            FileEntry row = new FileEntry(table, f, validity, key, 0, -1, "");
            table.addEntry(row);
            findCount++;
        }

    }

    public void countSelectedRows(JTable table) {
        int count = table.getSelectedRows().length;
    }

    public void reset() {
    }

    /**
     * Copies string values of all selected rows
     *
     * @param ids true to copy all columns with a header line, false to copy only file names
     */
    public void copySelectedRows(boolean ids) {
        int[] rows = table.getTable().getSelectedRows();
        if (table.getTable().getSelectedRows().length > 0) {
            StringBuilder builder = new StringBuilder();

            if (ids) {
                String caption = strings[74];
                String headers = caption + strings[24];
                builder.append(headers);
            }
            for (int i : rows) {
                String text = "";
                String fieldSeparator = "\t";
                FileEntry entry = table.getEntry(i);
                if (ids) {
                    text = entry.getId() + fieldSeparator + entry.getPath() + fieldSeparator + entry.getFileName() + fieldSeparator + entry.getFile()
                            + fieldSeparator + entry.getExtension()
                            + fieldSeparator + entry.getPosition() + fieldSeparator + entry.getState() + fieldSeparator + entry.getComment();
                } else {
                    text = entry.getFileName();
                }

                String line = text + strings[28];
                builder.append(line);
            }
            StringSelection selection = new StringSelection(builder.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
        }
    }

    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[119];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = ':';
        int offset = -1;
        int key = 43;
        boolean secondBlock = false;
        while (offset + 1 < dataLength) {
            offset++;
            String part = data.substring(offset, offset + partLength);
            char[] chars = part.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u000e';
            offset = -1;
            key = 78;
            secondBlock = true;
        }
        strings = decoded;
    }
}
