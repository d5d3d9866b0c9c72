package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.stage.FileChooser;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;

public class MainFrame
        implements KeyHandler,
        Supplier<JFrame> {
    private static File lastDirectory;
    static boolean alwaysOnTop;
    static Dimension windowSize;
    private static final String[] defaultFilters;
    private App2 App2 = null;
    boolean keyNavigation;
    JRadioButton alwaysOnTopButton;
    private static MainFrame instance;
    JFrame frame;
    private FileReport fileReport;
    private JToolBar toolBar;
    private boolean optionSelected;
    private static boolean testMode;
    private static final String[] strings;

    static {
        // Decodes the string table from its two encoded parts.
        String[] decoded = new String[112];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        setTestMode(true);
        char chunkLength = '\u0004';
        int position = -1;
        int key = 29;
        boolean secondPart = false;
        while (position + 1 < encodedLength) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0005';
            position = -1;
            key = 51;
            secondPart = true;
        }
        strings = decoded;
        lastDirectory = null;
        alwaysOnTop = false;
        windowSize = new Dimension(1000, 800);
        defaultFilters = new String[]{strings[71]};
    }

    public App2 getOwner() {
        return this.App2;
    }

    public static void show(App app) {
        try {
            if (instance == null) {
                instance = new MainFrame(app);
            }
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
        instance.display();
    }

    private MainFrame(App app) {
        this.keyNavigation = false;
        this.alwaysOnTopButton = null;
        ItemCollection itemCollection = Application.getItems();
        ProjectData projectData = itemCollection.getProjectData();
        itemCollection.initializeEntries();
        itemCollection.initializeIndex();
        JFrame parentFrame = app.getFrame();
        this.frame = new ReportWindow(this);
        this.App2 = (App2) app;
        this.frame.addWindowFocusListener(new WindowFocusHandler(this));
        this.fileReport = new FileReport(this.App2, itemCollection.getOptions());
        URL iconUrl = AppHelper.getResource(strings[93]);
        ArrayList iconImages = new ArrayList<>();
        iconImages.add(SvgRenderer.render(iconUrl, 10));
        iconImages.add(SvgRenderer.render(iconUrl, 12));
        iconImages.add(SvgRenderer.render(iconUrl, 14));
        iconImages.add(SvgRenderer.render(iconUrl, 16));
        iconImages.add(SvgRenderer.render(iconUrl, 18));
        iconImages.add(SvgRenderer.render(iconUrl, 20));
        this.frame.setIconImages(iconImages);
        String displayName = Messages.format(strings[91], new Object[0]);
        String rawName = strings[89];
        ProjectView projectView = projectData.getView();
        projectView.setActive(true);
        Export export = projectView.getExport();
        String[] columnNames = ReportConfig.getColumnNames();
        boolean rootVisible = ReportConfig.isRootVisible();
        int rowHeight = ReportConfig.getRowHeight();
        ReportConfig.load();
        PropertyMap columnWidths = ListParser.insets(columnNames);
        PropertyMap columnAlignments = ListParser.ends(columnNames);
        ArrayList hiddenColumns = ReportConfig.getHiddenColumns();
        PropertyMap columnFormats = ReportConfig.getColumnFormats();
        TreeTableModel treeTableModel = new TreeTableModel(export, columnNames);
        treeTableModel.addTreeModelListener(new TreeListener());
        ReportTable reportTable = new ReportTable(projectView, treeTableModel, ReportConfig.icons, rootVisible, rowHeight, columnWidths, columnAlignments, hiddenColumns, columnFormats);
        Application.getRegistry().register(reportTable);
        AppContext3.getInstance().register(reportTable);
        reportTable.applySettings(this.App2.getTableSettings());
        reportTable.setAutoCreateRowSorter(true);
        reportTable.setHorizontalScrollEnabled(true);
        reportTable.expandAll();
        String[] filters = defaultFilters;
        String filterText = ReportConfig.getFilterText();
        if (filterText != null) {
            filters = filterText.split("");
        }
        FilterPanel filterPanel = new FilterPanel(this.App2, filters);
        filterPanel.attach(reportTable);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(filterPanel, strings[24]);
        panel.add(new JScrollPane(reportTable), strings[5]);
        PropertyMap context = new PropertyMap();
        context.put(strings[77], projectView);
        context.put(strings[72], reportTable);
        context.put(strings[32], panel);
        context.put(strings[50], displayName);
        context.put(strings[17], rawName);
        ReportConfig.context = context;
        projectView.setListener((ViewListener) null);
        JToolBar bar = this.buildToolBar();
        if (this.fileReport.getChecker() == null) {
            for (Component component : bar.getComponents()) {
                if (component.getName() == strings[38]) {
                    component.setEnabled(false);
                }
            }
        }
        this.frame.getContentPane().add(strings[24], bar);
        this.frame.getContentPane().add(strings[39], panel);
        this.frame.setTitle(Messages.format(strings[85], new Object[0]));
        this.frame.setDefaultCloseOperation(2);
        this.frame.pack();
        this.frame.setSize(windowSize);
        this.frame.setLocationRelativeTo(parentFrame);
        this.frame.setAlwaysOnTop(alwaysOnTop);
        this.frame.toFront();
    }

    final void refreshToolBar() {
        try {
            if (toolBar != null) {
                frame.getContentPane().remove(toolBar);
            }
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
        toolBar = this.buildToolBar();
        frame.getContentPane().add(strings[4], toolBar);
    }

    public void display() {
        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    private JToolBar buildToolBar() {
        JToolBar bar = new JToolBar(0);
        bar.setFloatable(false);
        String iconTheme = strings[83];
        String iconVariant = null;
        int iconSize = AppContext.getIconSize();
        if (iconSize <= 0) {
            iconSize = 32;
        }
        String iconName = strings[109];
        String rolloverIconName = strings[101];
        String pressedIconName = strings[65];
        String selectedIconName = strings[37];
        Messages tooltip = new Messages(strings[76]);
        AlwaysOnTopAction alwaysOnTopAction = new AlwaysOnTopAction(this.frame, "");
        this.alwaysOnTopButton = ButtonFactory.createRadioButton(Messages.DEFAULT, iconName, rolloverIconName, pressedIconName, selectedIconName, iconTheme, iconVariant, alwaysOnTopAction, tooltip, iconSize);
        this.alwaysOnTopButton.setSelected(alwaysOnTop);
        bar.add(this.alwaysOnTopButton);
        bar.add(this.createSeparator());
        String openIconName = strings[15];
        String openRolloverIconName = strings[69];
        String openPressedIconName = strings[108];
        String openSelectedIconName = strings[29];
        Messages openTooltip = new Messages(strings[26]);
        JButton openButton = ButtonFactory.createButton(null, openIconName, openRolloverIconName, openPressedIconName, openSelectedIconName, iconTheme, iconVariant, ButtonFactory.action(this::openFiles), openTooltip, iconSize);
        bar.add(openButton);
        if (Env.isDevelopment()) {
            Messages openOneTooltip = new Messages(strings[52]);
            bar.add(ButtonFactory.createButton(null, openIconName, openRolloverIconName, openPressedIconName, openSelectedIconName, iconTheme, iconVariant, ButtonFactory.action(this::openFile), openOneTooltip, iconSize));
        }
        bar.add(this.createSeparator());
        String validateIconName = strings[99];
        String validateRolloverIconName = strings[64];
        String validatePressedIconName = strings[94];
        String validateSelectedIconName = strings[27];
        Messages validateTooltip = new Messages(strings[81]);
        JButton validateButton = ButtonFactory.createButton(null, validateIconName, validateRolloverIconName, validatePressedIconName, validateSelectedIconName, iconTheme, iconVariant, ButtonFactory.action(() -> new ValidationDialog(this.frame, this.fileReport).show()), validateTooltip, iconSize);
        try {
            validateButton.setName(strings[38]);
            if (this.fileReport.getChecker() == null) {
                validateButton.setEnabled(false);
            }
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
        bar.add(validateButton);
        this.optionSelected = false;
        JCheckBox optionBox = new JCheckBox(strings[82]);
        optionBox.addActionListener(actionEvent -> {
            this.optionSelected = optionBox.isSelected();
        });
        bar.add(optionBox);
        bar.add(Box.createHorizontalGlue());
        double secondaryValue = ViewSettings.getSecondaryValue();
        SpinnerNumberModel secondaryModel = new SpinnerNumberModel(secondaryValue, 1.0, 10.0, 1.0);
        secondaryModel.addChangeListener(changeEvent -> this.setSecondaryValue(secondaryModel.getValue().toString()));
        JLabel secondaryLabel = new JLabel(strings[88]);
        bar.add(secondaryLabel);
        JSpinner secondarySpinner = new JSpinner(secondaryModel);
        secondarySpinner.setMaximumSize(new Dimension(150, 25));
        bar.add(secondarySpinner);
        double primaryValue = ViewSettings.getPrimaryValue();
        SpinnerNumberModel primaryModel = new SpinnerNumberModel(primaryValue, 1.0, 20.0, 1.0);
        primaryModel.addChangeListener(changeEvent -> this.setPrimaryValue(primaryModel.getValue().toString()));
        JLabel primaryLabel = new JLabel(strings[12]);
        bar.add(primaryLabel);
        JSpinner primarySpinner = new JSpinner(primaryModel);
        primarySpinner.setMaximumSize(new Dimension(150, 25));
        bar.add(primarySpinner);
        String infoIconName = strings[54];
        String infoRolloverIconName = strings[106];
        String infoPressedIconName = strings[106];
        String infoSelectedIconName = strings[106];
        Messages infoTooltip = new Messages(strings[79]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, infoIconName, infoRolloverIconName, infoPressedIconName, infoSelectedIconName, iconTheme, iconVariant, null, infoTooltip, iconSize));
        return bar;
    }

    private void setPrimaryValue(String string) {
        try {
            double value = Double.parseDouble(string);
            ViewSettings.setPrimaryValue(value);
        } catch (NumberFormatException numberFormatException) {
            Log.logger.error(strings[86] + string + strings[2]);
        }
    }

    private void setSecondaryValue(String string) {
        try {
            double value = Double.parseDouble(string);
            ViewSettings.setSecondaryValue(value);
        } catch (NumberFormatException numberFormatException) {
            Log.logger.error(strings[68] + string + strings[102]);
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public boolean isNavigationKey(KeyEvent keyEvent) {
        try {
            if (!this.keyNavigation) {
                return false;
            }
            switch (keyEvent.getKeyCode()) {
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40: {
                    return true;
                }
            }
            return false;
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
    }

    @Override
    public boolean isPassive() {
        try {
            return !this.keyNavigation;
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
    }

    @Override
    public JFrame get() {
        return frame;
    }

    private void openFile() {
        boolean production = MainFrame.isProduction();
        ArrayList<FileChooser.ExtensionFilter> filters = new ArrayList<FileChooser.ExtensionFilter>();
        filters.add(new FileChooser.ExtensionFilter(strings[30], strings[70], strings[110]));
        FileDialogResult selection = FileDialogs.showFileDialog(DialogMode.OPEN_ONE, lastDirectory, null, filters, null, new Messages(strings[42]));
        if (selection.isConfirmed()) {
            ItemCollection itemCollection = Application.getItems();
            File file = selection.getFile();
            try {
                if (file == null || !file.isFile()) {
                    return;
                }
                if (!file.exists()) {
                    return;
                }
            } catch (NumberFormatException numberFormatException) {
                throw MainFrame.showDialog(numberFormatException);
            }
            List rows = ImportRow.readAll(file.toPath());
            if (!CollectionUtil.isEmpty(rows)) {
                Map rowsByType = new HashMap<>();
                Document3 document = this.createModel(itemCollection);
                List failedRows = new ArrayList<>();
                int emptyRows = 0;
                for (Object entry : rows) {
                    ImportRow row = (ImportRow) entry;
                    if (row == null) {
                        ++emptyRows;
                        if (!production) {
                            continue;
                        }
                    }
                    if (this.fileReport.importRow(row, itemCollection.getOptions(), rowsByType)) {
                        continue;
                    }
                    failedRows.add(row.getLabel());
                }
                for (RowType rowType : RowType.values()) {
                    List typeRows = (List) rowsByType.get(rowType);
                    this.fileReport.applyRows(rowType, document, typeRows);
                }
                if (emptyRows > 0) {
                    Log.logger.warn(String.valueOf(emptyRows) + strings[90]);
                }
                int failedCount = failedRows.size();
                if (failedCount > 0) {
                    Log.logger.warn(String.valueOf(failedCount) + strings[60]);
                    String preview = (String) failedRows.stream().limit(5L).collect(Collectors.joining(strings[6]));
                    if (failedCount > 5) {
                        Log.logger.warn(CollectionUtil.format(strings[48], new Object[]{preview, failedCount - 5}));
                    }
                    if (failedCount <= 5 || production) {
                        Log.logger.warn(strings[0] + preview + "");
                    }
                }
                Log.logger.info(strings[11] + file.toString());
                ChangeNotifier notifier = document.getNotifier();
                notifier.fire(ChangeType.STRUCTURE_MODIFIED, document, false, null);
                if (!production) {
                    return;
                }
            }
            Log.logger.error(CollectionUtil.format(strings[105], new Object[]{file}));
        }
    }

    private void openFiles() {
        ArrayList<FileChooser.ExtensionFilter> filters = new ArrayList<FileChooser.ExtensionFilter>();
        filters.add(new FileChooser.ExtensionFilter(strings[41], strings[111]));
        FileDialogResult selection = FileDialogs.showFileDialog(DialogMode.OPEN_MULTIPLE, lastDirectory, null, filters, null, new Messages(strings[98]));
        try {
            if (!selection.isConfirmed()) {
                return;
            }
            if (selection.getFile() == null) {
                return;
            }
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
        ItemCollection itemCollection = Application.getItems();
        lastDirectory = selection.getFile().getParentFile();
        Document3 document = this.createModel(itemCollection);
        MenuOwner menuOwner = (MenuOwner) this.App2.getWindow();
        ProgressTask progressTask = new ProgressTask(menuOwner);
        progressTask.setTitle(Messages.format(strings[74], new Object[0]));
        Consumer<Float> consumer = f -> {
            progressTask.setProgress(f);
            progressTask.setStatus(Messages.format(strings[46], new Object[0]));
        };
        try {
            if (this.fileReport == null) {
                return;
            }
            menuOwner.addTask(progressTask);
            progressTask.start();
            CompletableFuture.runAsync(() -> this.fileReport.importFiles(selection.getFiles(), document, this.optionSelected, consumer)).thenApplyAsync(ignored -> {
                new ValidationDialog(this.frame, this.fileReport).show();
                this.fileReport.getChecker().update(this.fileReport.getErrors(), this.fileReport.getWarnings(), this.fileReport.getImported());
                for (Component component : this.toolBar.getComponents()) {
                    if (strings[8].equals(component.getName())) {
                        try {
                            if (!component.isEnabled()) {
                                component.setEnabled(true);
                            }
                        } catch (NumberFormatException numberFormatException) {
                            throw MainFrame.showDialog(numberFormatException);
                        }
                    }
                }
                progressTask.setStatus(Messages.format(strings[16], new Object[0]));
                menuOwner.removeTask(progressTask);
                return true;
            });
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
    }

    private Document3 createModel(ItemCollection itemCollection) {
        ImportCategory importCategory = ImportCategory.TagElements;
        PropertyMap propertyMap = IdGenerator.createMetadata(Format.valueOf(importCategory.getKey()));
        return itemCollection.getProjectData().createFile(importCategory.getKey(), importCategory.getTitle(), 0L, propertyMap).getDocument();
    }

    public String describe() {
        String fragment = strings[36];
        String closing = strings[95];
        String closingBlock = closing + strings[63];
        String text = strings[9];
        text = text + strings[33];
        text = text + strings[1];
        text = text + strings[14];
        text = text + strings[53];
        text = text + strings[96];
        text = text + strings[18];
        text = text + strings[13];
        text = text + strings[92] + fragment + strings[104];
        text = text + strings[58];
        text = text + strings[55];
        text = text + strings[21];
        text = text + closingBlock;
        text = text + strings[57];
        String lowerBound = String.format(strings[34], ReportConfig.getLowerBound());
        String upperBound = String.format(strings[67], ReportConfig.getUpperBound());
        String icon = this.getIconDescription(strings[44]);
        text = text + strings[49] + icon + strings[100] + closing;
        text = text + strings[103];
        boolean testMode = MainFrame.isTestMode();
        text = text + strings[107] + upperBound + strings[84];
        text = text + closingBlock;
        icon = this.getIconDescription(strings[78]);
        text = text + strings[28] + icon + strings[66] + closing;
        text = text + strings[7] + lowerBound + strings[80] + upperBound + strings[19];
        text = text + strings[10];
        text = text + closingBlock;
        icon = this.getIconDescription(strings[61]);
        text = text + strings[28] + icon + strings[66] + closing;
        text = text + strings[22] + lowerBound + strings[87];
        text = text + closingBlock;
        text = text + strings[97];
        text = text + strings[62];
        text = text + strings[40];
        text = text + strings[25];
        text = text + strings[35];
        text = text + closingBlock;
        text = text + strings[20];
        icon = this.getIconDescription(strings[75]);
        text = text + strings[28] + icon + strings[66] + closing;
        text = text + strings[59];
        text = text + closingBlock;
        icon = this.getIconDescription(strings[3]);
        text = text + strings[28] + icon + strings[66] + closing;
        text = text + strings[73];
        text = text + closingBlock;
        text = text + strings[62];
        text = text + strings[62];
        text = text + strings[40];
        text = text + strings[25];
        text = text + strings[31];
        text = text + strings[62];
        text = text + strings[45];
        text = text + closingBlock;
        text = text + strings[51];
        text = text + strings[23];
        try {
            if (!testMode) {
                Marker.mark(new Marker[1]);
            }
            return text;
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
    }

    private String getIconDescription(String string) {
        ImageIcon imageIcon = IconLoader.load("", (String) ReportConfig.icons.get((Object) string), 32);
        boolean testMode = MainFrame.isTestMode();
        String description = imageIcon.getDescription();
        if (description != null) {
            String replaced = description.replace(strings[43], strings[47]);
            if (testMode) {
                return replaced;
            }
        }
        Log.logger.error(strings[56] + string);
        return "";
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isProduction() {
        boolean enabled = MainFrame.isTestMode();
        try {
            return !enabled;
        } catch (NumberFormatException numberFormatException) {
            throw MainFrame.showDialog(numberFormatException);
        }
    }

    private static NumberFormatException showDialog(NumberFormatException numberFormatException) {
        return numberFormatException;
    }
}
