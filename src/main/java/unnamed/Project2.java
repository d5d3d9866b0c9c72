/*
 * Runs an inspection window and, through a second constructor, a ledger and shot-sequence
 * controller, and both are reached through the static getInstance. The window constructor builds a
 * toolbar, a side panel holding a read-only primary view and an info panel, a detail view, and
 * five tabs; each tab is an ItemGroup2 filtered by one of the static predicates and shown in a
 * SelectionTable. exportData, importFiles and applyProperties work on the items of those groups,
 * and SceneBuilder tasks report back through onProgress. The ledger part keeps Entry records
 * sorted by time, reads them with load, writes them with export, and rebuilds the attached reports
 * in refreshView for the chosen calendar time. Changes to that time, to the sequences and to their
 * shots reach the registered ShotListener objects through fire, and the static initializer at the
 * end sets the string table and predicates before either constructor runs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.JXTreeTable;

public class Project2 extends JFrame implements TaskListener, KeyHandler {

    private static final String appTitleSuffix;

    private static final String buttonIconKey;

    private static final int toolButtonSize = 32;

    public static final String defaultName;

    public static final int defaultMode = 0;

    /**
     * True when the item's kind equals either of two table strings; exportData uses it for the
     * first export kind.
     */
    private static final Predicate<FailedSource> kindOneOrTwo;

    /**
     * Tests the item's category, not its kind, against the table string that also names the second
     * export kind.
     */
    private static final Predicate<FailedSource> bcMatches;

    private static final Predicate<FailedSource> kindOne;

    private static final Predicate<FailedSource> kindFour;

    private static final Predicate<FailedSource> kindThree;

    /**
     * Like stateB, stateC and notStateD, this needs the item's kind to equal one table string and
     * then tests one attribute of the item.
     */
    private static final Predicate<FailedSource> notStateA;

    private static final Predicate<FailedSource> stateB;

    private static final Predicate<FailedSource> stateC;

    private static final Predicate<FailedSource> notStateD;

    /**
     * Set by both constructors, so it holds whichever Project2 was built last.
     */
    private static Project2 instance;

    Context2 project = null;

    /**
     * Used to display details for a single object.
     */
    ViewContext detailView = null;

    /**
     * Stored by the window constructor and not read anywhere else in this class.
     */
    @SuppressWarnings("unused")
    private PropertyMap launchSettings = null;

    /**
     * The currently running processing task.
     */
    private TaskRunner activeTask = null;

    /**
     * Makes the processing tasks in applyProperties; buildMainContent gives it detailView.
     */
    private final SceneBuilder sceneBuilder = new SceneBuilder();

    /**
     * Cleared and stamped on each applyProperties call, then handed to the new task.
     */
    HelpInfo reportData = new HelpInfo();

    /**
     * Passed on to each task that sceneBuilder creates.
     */
    private String workspaceName = "";

    /**
     * Progress indicator shown in the toolbar.
     */
    GaugeWidget progressDialog = new GaugeWidget();

    InfoPanel previewPanel = null;

    /**
     * Replaced by the constructor argument and passed to each task.
     */
    private PropertyMap defaults = new PropertyMap();

    /**
     * Turns isArrowKey on; while false it rejects every key.
     */
    boolean keyNavEnabled = false;

    JRadioButton alwaysOnTopToggle = null;

    /**
     * The primary view.
     */
    private Preferences primaryView;

    /**
     * Set by beginProcessing to the current time in milliseconds.
     */
    long lastSaveTime;

    /**
     * Made on the first export and kept, so the options checked last time show again on the next
     * export.
     */
    private OptionDialog2 exportOptions;

    /**
     * Export folder remembered per context: filled by resolveDirectory and overwritten by
     * exportData with the folder the user picked.
     */
    private Map<Document4, Path> exportDirs = new HashMap<>();

    private static final String[] stringTable;

    /**
     * Returns the Project2 built last by either constructor, or null if none has been built.
     */
    public static Project2 getInstance() {
        return instance;
    }

    public Context2 getProject() {
        return project;
    }

    /**
     * Returns the currently selected target item.
     */
    public FailedSource getCurrentItem() {
        // Same result as getSelectedItem: the detail view's item, or null when there is no detail
        // view.
        return detailView != null ? detailView.getItem() : null;
    }

    public PropertyMap getDefaults() {
        return defaults;
    }

    public String getWorkspaceName() {
        return workspaceName;
    }

    /**
     * Constructs the window.
     * 
     * @param context
     *        the current context
     * @param settings
     *        the launch settings
     * @param workspaceName
     *        the workspace name
     * @param defaults
     *        the default option values
     */
    public Project2(Context2 context, PropertyMap settings, String workspaceName, PropertyMap defaults) {
        // Set first so that getInstance returns this window to anything it calls while building.
        instance = this;
        this.defaults = defaults;
        setAlwaysOnTop(false);
        project = context;
        this.workspaceName = workspaceName;
        launchSettings = settings;
        addWindowListener(new WindowCloseListener(this));
        addWindowFocusListener(new WindowFocusListener(this));
        // The icon path comes from the string table, and Console.resolveResource resolves it
        // before the toolkit loads it.
        setIconImage(Toolkit.getDefaultToolkit().getImage(Console.resolveResource(stringTable[76])));
        // buildMainContent creates detailView, primaryView, previewPanel and the five tabs, so the
        // fields other methods check against null are set from here on.
        buildMainContent(context);
        AppSettings3.load();
        setTitle(buildTitle());
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // pack lays the components out at their preferred sizes; setSize then fixes the frame at
        // 1300 by 800, and the frame is centred on the context's main window.
        pack();
        setSize(1300, 800);
        setLocationRelativeTo(context.getMainWindow());
    }

    private String buildTitle() {
        // Chooses one of two title texts by whether PLATINE_DETECTION is enabled, while the
        // toolbar buttons test isAvailable.
        if (FeatureFlag.PLATINE_DETECTION.isEnabled()) {
            return Messages.format(stringTable[44], new Object[] {});
        } else {
            return Messages.format(stringTable[95], new Object[] {});
        }
    }

    private void buildMainContent(Context2 context) {
        // The container has an 8 pixel gap and margin and holds the vertical split of the side
        // tabs over the detail view.
        JPanel gridContainer = new JPanel(new BorderLayout(8, 8));
        gridContainer.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // detailView is registered with the context as model observer, controller and view, and
        // with the registry, before sceneBuilder is given it.
        detailView = new ViewContext(this, context, true);
        detailView.setMinimumSize(new Dimension(20, 20));
        context.addModelObserver((ModelObserver) detailView);
        context.addController(detailView.getRenderer().getController());
        context.addView(detailView);
        Registry2.getInstance().register(detailView);
        sceneBuilder.setView(detailView);
        // buildSidePanel gives detailView to the new InfoPanel, so this call must stay after
        // detailView is created.
        JTabbedPane leftComponent = buildSidePanel();
        JSplitPane leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, leftComponent, detailView);
        leftSplit.setDividerLocation(0.3);
        leftSplit.setOneTouchExpandable(true);
        // With a resize weight of 0.25, the top component gets a quarter of any extra height as
        // the window grows; rightSplit does the same for its left side.
        leftSplit.setResizeWeight(0.25);
        gridContainer.add(leftSplit, stringTable[116]);
        // The same collection, from the registry's current options, is given to each tab group.
        ItemCollection collection = Registry2.getOptions().getCollection();
        JTabbedPane tabs = buildTabs(collection);
        // The tabs sit on the left of the horizontal split and the detail grid on the right.
        JSplitPane rightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, gridContainer);
        rightSplit.setOneTouchExpandable(true);
        rightSplit.setDividerLocation(0.6);
        rightSplit.setResizeWeight(0.25);
        // The table strings are passed to the content pane's layout as the position constraints
        // for the toolbar and the split.
        getContentPane().add(stringTable[63], buildToolBar());
        getContentPane().add(stringTable[35], rightSplit);
    }

    private JTabbedPane buildTabs(ItemCollection collection) {
        // The predicates, settings labels, tab titles and tooltips are four parallel lists read by
        // the same index, so a new tab needs one entry in each list at the same position.
        List<Predicate<FailedSource>> conditions = new ArrayList<>();
        conditions.add(kindOne);
        conditions.add(kindFour);
        conditions.add(notStateD);
        conditions.add(stateC);
        conditions.add(kindThree);
        List<String> labels = new ArrayList<>();
        labels.add(stringTable[111]);
        labels.add(stringTable[12]);
        labels.add(stringTable[23]);
        labels.add(stringTable[46]);
        labels.add(stringTable[74]);
        List<String> layouts = new ArrayList<>();
        layouts.add(Messages.format(stringTable[64], new Object[] {}));
        layouts.add(Messages.format(stringTable[92], new Object[] {}));
        layouts.add(Messages.format(stringTable[114], new Object[] {}));
        layouts.add(Messages.format(stringTable[1], new Object[] {}));
        layouts.add(Messages.format(stringTable[80], new Object[] {}));
        List<String> tooltips = new ArrayList<>();
        tooltips.add(Messages.format(stringTable[15], new Object[] {}));
        tooltips.add(Messages.format(stringTable[109], new Object[] {}));
        tooltips.add(Messages.format(stringTable[56], new Object[] {}));
        tooltips.add(Messages.format(stringTable[122], new Object[] {}));
        tooltips.add(Messages.format(stringTable[62], new Object[] {}));
        JTabbedPane container = new JTabbedPane();
        // For each index, an ItemGroup2 filtered by that predicate is registered with the project,
        // the application and AppSettings3.itemGroups, and its tree is shown as a SelectionTable
        // set up from the settings saved under that tab's label.
        for (int index = 0; index < conditions.size(); index++) {
            Predicate<FailedSource> condition = conditions.get(index);
            String label = labels.get(index);
            ItemGroup2 group = new ItemGroup2(project, this, condition);
            project.addItemGroup(group);
            Application2.getInstance().addListener((EventListener) group);
            group.setCollection(collection);
            TreeNode root = group.getRoot();
            // The label keys each saved table setting: columns, editability, mode, column order,
            // widths and filter columns.
            String[] columnNames = AppSettings3.getColumns(label);
            boolean allowEdit = AppSettings3.isEditable(label);
            int mode = AppSettings3.getMode(label);
            PropertyMap columnLabels = ListParser.columnLabels(columnNames);
            PropertyMap tableHeader = ListParser.columnHeaders(columnNames);
            ArrayList<Integer> columnOrder = AppSettings3.getColumnOrder(label);
            PropertyMap columnWidths = AppSettings3.getColumnWidths(label);
            TreeTableModel treeModel = new TreeTableModel(root, columnNames);
            treeModel.addTreeModelListener(new TreeListener());
            SelectionTable table = new SelectionTable(group, treeModel,
                    AppSettings3.tableConfig, allowEdit, mode, columnLabels, tableHeader, columnOrder, columnWidths);
            group.setTable(table);
            Registry2.getInstance().register(table);
            // Each table is given the project's selection object, and row sorting by header click
            // is switched on.
            table.setSelection(project.getSelection());
            table.setAutoCreateRowSorter(true);
            // A tab with no saved filter columns gets the nine defaultColumns.
            String[] filterColumns = defaultColumns;
            String savedColumns = AppSettings3.getFilterColumns(label);
            if (savedColumns != null) {
                filterColumns = savedColumns.split("");
            }
            FilterPanel filterPanel = new FilterPanel(project, filterColumns);
            filterPanel.attach(table);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(filterPanel, stringTable[86]);
            JScrollPane tableScroll = new JScrollPane(table);
            panel.add(tableScroll, stringTable[35]);
            // Adding the group here is what lets forEachItem reach its items, and so findMatching
            // and exportData.
            AppSettings3.itemGroups.add(group);
            container.addTab(layouts.get(index), null, panel, tooltips.get(index));
        }
        return container;
    }

    /**
     * Builds the tabs holding the primary view and the info panel.
     */
    private JTabbedPane buildSidePanel() {
        // Two tabs, the primary view and the scrolled info panel; setSelectedIndex(1) opens on the
        // info panel.
        JTabbedPane tabs = new JTabbedPane();
        initPrimaryView();
        tabs.addTab(Messages.format(stringTable[77], new Object[] {}), null, primaryView,
                Messages.format(stringTable[36], new Object[] {}));
        // previewPanel is given detailView, which buildMainContent creates before calling this
        // method.
        previewPanel = new InfoPanel(null, this, detailView);
        JScrollPane previewView = new JScrollPane(previewPanel);
        tabs.addTab(Messages.format(stringTable[113], new Object[] {}), null, previewView,
                Messages.format(stringTable[8], new Object[] {}));
        tabs.setSelectedIndex(1);
        return tabs;
    }

    private void initPrimaryView() {
        // A read-only PreferencesView in manual mode, drawn orthographically, with its toolbar,
        // grid, axes, legend, orbiting and the three scan formats turned off.
        primaryView = new PreferencesView(this, project, ViewMode.MANUAL, true, null);
        primaryView.setViewId(stringTable[126]);
        primaryView.setShowToolbar(false);
        primaryView.setFormatVisible(ScanFormat.SCAN, false, true);
        primaryView.setFormatVisible(ScanFormat.UHD, false, true);
        primaryView.setFormatVisible(ScanFormat.SCANUHD, false, true);
        primaryView.setShowGrid(false);
        primaryView.setShowAxes(false);
        primaryView.setReadOnly(true);
        primaryView.setShowLegend(false);
        primaryView.setMinimumSize(new Dimension(20, 20));
        primaryView.setHeaderKey(stringTable[85]);
        primaryView.setHintKey(stringTable[48]);
        primaryView.setAlignment(Alignment.TOP);
        // Like detailView, it joins the project as model observer, controller and view, so it
        // follows model changes.
        project.addModelObserver((ModelObserver) primaryView);
        primaryView.getRenderer().setColorMode(ColorMode.ESON);
        primaryView.getRenderer().setProjection(Projection.ORTHOGRAPHIC);
        primaryView.getRenderer().setOrbitEnabled(false);
        project.addController(primaryView.getRenderer().getController());
        project.addView(primaryView);
    }

    /**
     * Returns the FailedSource whose details are being viewed.
     */
    final FailedSource getSelectedItem() {
        return detailView != null ? detailView.getItem() : null;
    }

    /**
     * Shows or hides this window and its views.
     */
    public void showWindow(boolean show) {
        // primaryView is switched on or off first and gets the registry's current options only
        // when shown; setVisible then registers or unregisters the window with the popup manager.
        Options options = Registry2.getOptions();
        primaryView.setActive(show);
        if (show) {
            primaryView.setOptions(options);
        }
        setVisible(show);
        if (detailView != null) {
            detailView.setActive(show);
        }
    }

    /**
     * Builds the toolbar for this window.
     */
    private JToolBar buildToolBar() {
        // Order: the always-on-top toggle, the export button, four feature buttons between
        // separators, then an empty spacing label and the hidden progress gauge that onProgress
        // and processItems show.
        JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
        toolbar.setFloatable(false);
        addAlwaysOnTopToggle(toolbar);
        toolbar.addSeparator(new Dimension(toolButtonSize, toolButtonSize));
        addExportButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addFourthButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addThirdButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addSecondButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        addActionButton(toolbar);
        toolbar.add(new JToolBar.Separator());
        JLabel label = new JLabel("");
        label.setBorder(new EmptyBorder(0, 20, 0, 10));
        // The empty label with a minimum of 200 by 30 pixels keeps space between the buttons and
        // the gauge.
        label.setMinimumSize(new Dimension(200, 30));
        toolbar.add(label);
        toolbar.add(progressDialog);
        progressDialog.setVisible(false);
        String caption = Messages.format(stringTable[75], new Object[0]);
        // Files dropped onto the toolbar are imported
        new ComboBinding(toolbar, CaptionFactory.create(Color.BLUE, caption), true, this::importFiles);
        return toolbar;
    }

    /**
     * Each button builder has the same shape: a caption from the table, an action bound to this
     * window, one icon, and enabling tied to PLATINE_DETECTION.isAvailable(), so the button is
     * greyed out when the feature is unavailable.
     */
    private void addActionButton(JToolBar toolBar) {
        Messages thirdButtonCaption = new Messages(stringTable[0]);
        ActionOne thirdButtonListener = new ActionOne(this, "");
        JButton onlyReviewedButton = ButtonFactory.createButton(null,
                ButtonFactory.getIcons(new String[] { stringTable[51] }), stringTable[39], null,
                thirdButtonListener, thirdButtonCaption, toolButtonSize);
        onlyReviewedButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isAvailable());
        toolBar.add(onlyReviewedButton);
    }

    private void addSecondButton(JToolBar toolBar) {
        Messages recalculateInspectionsCaption = new Messages(stringTable[128]);
        ActionTwo recalculateProducts = new ActionTwo(this, "");
        JButton recalculateInspectionsButton = ButtonFactory.createButton(null,
                ButtonFactory.getIcons(new String[] { stringTable[22] }), stringTable[39], null,
                recalculateProducts, recalculateInspectionsCaption, toolButtonSize);
        recalculateInspectionsButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isAvailable());
        toolBar.add(recalculateInspectionsButton);
    }

    private void addThirdButton(JToolBar toolBar) {
        Messages recalculateProductsCaption = new Messages(stringTable[20]);
        ActionThree recalculateProducts = new ActionThree(this, "");
        JButton recalculateProductsButton = ButtonFactory.createButton(null,
                ButtonFactory.getIcons(new String[] { stringTable[78] }), stringTable[39], null,
                recalculateProducts, recalculateProductsCaption, toolButtonSize);
        recalculateProductsButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isAvailable());
        toolBar.add(recalculateProductsButton);
    }

    private void addFourthButton(JToolBar toolBar) {
        Messages setFilesButtonCaption = new Messages(stringTable[25]);
        ActionFour removeSelectedButtonListener = new ActionFour(this, "");
        JButton removeSelectedButton = ButtonFactory.createButton(null,
                ButtonFactory.getIcons(new String[] { stringTable[16] }), stringTable[39], null,
                removeSelectedButtonListener, setFilesButtonCaption, toolButtonSize);
        removeSelectedButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isAvailable());
        toolBar.add(removeSelectedButton);
    }

    /**
     * Returns true only for Yes; No or closing the dialog gives false.
     */
    private boolean confirm(String title, String msg) {
        int option = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        if (option == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    /**
     * The export action receives the collection that is current when the toolbar is built.
     */
    private void addExportButton(JToolBar toolBar) {
        ItemCollection currentCollection = Registry2.getOptions().getCollection();
        Messages exportButtonCaption = new Messages(stringTable[43]);
        ExportAction exportAction = new ExportAction(this, "", currentCollection);
        JButton exportButton = ButtonFactory.createButton(null,
                ButtonFactory.getIcons(new String[] { stringTable[34] }), stringTable[39], null, exportAction,
                exportButtonCaption, toolButtonSize);
        exportButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isAvailable());
        toolBar.add(exportButton);
    }

    /**
     * The toggle starts in the frame's current always-on-top state, which the constructor set to
     * false before building.
     */
    private void addAlwaysOnTopToggle(JToolBar toolbar) {
        Messages alwaysOnTopCaption = new Messages(stringTable[28]);
        AlwaysOnTopAction alwaysOnTopAction = new AlwaysOnTopAction(this, "");
        alwaysOnTopToggle = ButtonFactory.createRadioButton(null,
                ButtonFactory.getToggleIcons(stringTable[108], stringTable[52]), stringTable[94], null,
                alwaysOnTopAction, alwaysOnTopCaption, toolButtonSize);
        alwaysOnTopToggle.setSelected(isAlwaysOnTop());
        toolbar.add(alwaysOnTopToggle);
    }

    /**
     * Asks which kinds to export, then writes either one timestamped report of all matching items
     * or one table file per checked kind, and finally offers to open the folder that holds the
     * file.
     */
    final void exportData() {
        Options options = Registry2.getOptions();
        if (exportOptions == null) {
            exportOptions = new OptionDialog2(this);
        }
        int result = exportOptions.open(this);
        // Only an explicit cancel returns here; any other result goes on to read the checks.
        if (result == JOptionPane.CANCEL_OPTION) {
            return;
        }
        List<String> names = new ArrayList<>();
        // Each checked option adds one kind name, and the same names pick the predicates below.
        // For example, with the first and third options checked, names holds the kinds for
        // kindOneOrTwo and kindThree.
        if (exportOptions.isChecked(stringTable[84])) {
            names.add(stringTable[14]);
        }
        if (exportOptions.isChecked(stringTable[30])) {
            names.add(stringTable[19]);
        }
        if (exportOptions.isChecked(stringTable[29])) {
            names.add(stringTable[31]);
        }
        // With nothing checked there is nothing to export.
        if (CollectionUtil.isEmpty(names)) {
            return;
        }
        Predicate<FailedSource> condition = null;
        // The chooser starts in the folder remembered for these options, or the configured export
        // folder the first time.
        Path workDir = resolveDirectory(options);
        File file = workDir.resolve(options.getFileName()).toFile();
        ExtendedFileChooser fc = new ExtendedFileChooser(workDir.toFile());
        fc.setDialogTitle(Messages.format(stringTable[37], new Object[] {}));
        fc.setMultiSelectionEnabled(false);
        fc.setAcceptAllFileFilterUsed(false);
        // Mode 0 is JFileChooser.FILES_ONLY, so folders cannot be picked.
        fc.setFileSelectionMode(0);
        String error = "";
        if (exportOptions.isSingleFile()) {
            for (String kind : names) {
                if (kind.equals(stringTable[14])) {
                    // The predicates are OR-ed, so an item is included if it matches any checked
                    // kind; the first and third checked give kindOneOrTwo.or(kindThree).
                    condition = condition == null ? kindOneOrTwo : condition.or(kindOneOrTwo);
                } else if (kind.equals(stringTable[19])) {
                    condition = condition == null ? bcMatches : condition.or(bcMatches);
                } else if (kind.equals(stringTable[31])) {
                    condition = condition == null ? kindThree : condition.or(kindThree);
                }
            }
            if (condition == null) {
                return;
            }
            fc.setDialogTitle(Messages.format(stringTable[9], new Object[] {}));
            fc.setDialogType(JFileChooser.OPEN_DIALOG);
            if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = fc.getSelectedFile();
            // The picked folder replaces the remembered one for these options, so the next export
            // starts there.
            exportDirs.put(options, file.toPath().getParent());
            // With boardTypeOnly false, findMatching keeps each item, from every tab group, that
            // passes the combined predicate.
            List<FailedSource> matches = findMatching(condition, false, null);
            if (CollectionUtil.isEmpty(matches)) {
                JOptionPane.showMessageDialog(this, Messages.format(stringTable[110], new Object[] {}));
                return;
            }
            // The timestamped path is rebuilt from the picked file's base name, the current time
            // in the table's date pattern and its extension; AppDirs.canCreate must accept it
            // before writeReport gets both the picked path and this one.
            String path = file.getAbsolutePath();
            String timestamp = (new SimpleDateFormat(stringTable[70])).format(new Date());
            String extension = FilenameUtils.getExtension(path);
            String base = FilenameUtils.removeExtension(path);
            path = base + "" + timestamp + "" + extension;
            if (!AppDirs.canCreate(path)) {
                String message = stringTable[99] + path + stringTable[102] + stringTable[79] + stringTable[97];
                JOptionPane.showMessageDialog(this, message);
                return;
            }
            error = ReportWriter.writeReport(matches, file.getAbsolutePath(), path);
            // A non-null result is an error text and is shown; error also decides which log line
            // closes the export.
            if (error != null) {
                JOptionPane.showMessageDialog(this, error);
            }
        } else {
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            fc.setSelectedFile(file);
            if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = fc.getSelectedFile();
            exportDirs.put(options, file.toPath().getParent());
            // The table suffix is cut off the picked name so each kind can add its own part before
            // it: a picked base plus suffix gives one file per kind, named base, part and suffix.
            String baseName = fc.getSelectedFile().getAbsolutePath();
            String suffix = stringTable[71];
            if (baseName.endsWith(suffix)) {
                baseName = baseName.substring(0, baseName.length() - suffix.length());
            }
            for (Iterator<String> it = names.iterator(); it.hasNext();) {
                String kind = it.next();
                String fileName = "";
                String[] columnNames = null;
                String title = stringTable[82];
                Predicate<FailedSource> matcher = null;
                if (kind.equals(stringTable[14])) {
                    fileName = baseName + stringTable[50] + suffix;
                    // The first and third kinds write the standard columns and the second the
                    // extended ones, each under the same table title.
                    columnNames = AppSettings3.standardColumns;
                    matcher = kindOneOrTwo;
                } else if (kind.equals(stringTable[19])) {
                    fileName = baseName + stringTable[112] + suffix;
                    columnNames = AppSettings3.extendedColumns;
                    matcher = bcMatches;
                } else if (kind.equals(stringTable[31])) {
                    fileName = baseName + stringTable[61] + suffix;
                    columnNames = AppSettings3.standardColumns;
                    matcher = kindThree;
                }
                if (!fileName.equals("")) {
                    // A failed write shows a message and stops the loop, so later kinds get no
                    // file, while files already written stay.
                    if (!ReportWriter.writeTable(findMatching(matcher, false, null), columnNames, fileName, title)) {
                        JOptionPane.showMessageDialog(this, Messages.format(stringTable[119], new Object[] {}));
                        return;
                    }
                }
            }
        }
        // error stays blank after the per-kind branch and after a report written without error,
        // which leads to the success log and the offer to open the folder; a report error leads to
        // the fatal log.
        if (file != null && CollectionUtil.isBlank(error)) {
            Log.logger.info(stringTable[125] + file);
            Path parentPath = file.toPath().getParent();
            if (JOptionPane.showConfirmDialog(this, Messages.format(stringTable[81], new Object[] {}) + parentPath
                    + "\n" + Messages.format(stringTable[54], new Object[] {}),
                    stringTable[105], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                FileCleaner.openDirectory(parentPath);
            }
        } else {
            Log.logger.fatal(stringTable[90]);
        }
    }

    /**
     * Resets the counter first, then counts items that pass the condition but are refused because
     * boardTypeOnly is set and they lack byte flag 2. For example, with boardTypeOnly true and
     * three passing items of which one has the flag, the list holds one item and the count is two;
     * a null condition matches nothing.
     */
    private List<FailedSource> findMatching(Predicate<FailedSource> condition, boolean boardTypeOnly, Counter counter) {
        List<FailedSource> matches = new ArrayList<>();
        if (counter != null) {
            counter.setValue(0);
        }
        forEachItem(item -> {
            if (condition != null) {
                if (condition.test(item)) {
                    if (!boardTypeOnly || item.hasFlag((byte) 2)) {
                        matches.add(item);
                        return;
                    }
                    if (counter != null) {
                        counter.increment();
                    }
                }
            }
        });
        return matches;
    }

    /**
     * Walks AppSettings3.itemGroups in order, skipping null entries; each group's visitItems
     * decides which of its items reach the consumer.
     */
    void forEachItem(Consumer<FailedSource> consumer) {
        for (Iterator<ItemGroup2> it = AppSettings3.itemGroups.iterator(); it.hasNext();) {
            ItemGroup2 group = it.next();
            if (group != null) {
                group.visitItems(consumer);
            }
        }
    }

    /**
     * Only after the user confirms, and only for files whose lower-cased extension equals the one
     * dataFilter accepts, is importFile called; other files are passed over without a message, and
     * an empty array shows no dialog.
     */
    private void importFiles(File[] selectedFiles) {
        int imported = 0;
        if (selectedFiles.length > 0) {
            int answer = JOptionPane.showConfirmDialog(instance,
                    Messages.format(stringTable[6], new Object[] {}),
                    Messages.format(stringTable[88], new Object[] {}),
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                ItemCollection items = Registry2.getOptions().getCollection();
                for (File file : selectedFiles) {
                    String extension = FilenameUtils.getExtension(
                            file.getAbsolutePath())
                            .toLowerCase();
                    if (extension.equals(stringTable[32])) {
                        importFile(items, file);
                        imported++;
                    }
                }
            }
        }
    }

    /**
     * computeIfAbsent calls ensureDirectory only the first time for a context; later calls reuse
     * the stored path, including one exportData stored after a save. If that folder is gone it is
     * made again, and a failure is only logged, so callers still get the path.
     */
    private Path resolveDirectory(Document4 context) {
        AppConfig config = AppConfig.getInstance();
        Path path = exportDirs.computeIfAbsent(context, key -> {
            return ensureDirectory(context, config);
        });
        File dir = path.toFile();
        if (!dir.exists() && !dir.mkdirs()) {
            Logger logger = Log.logger;
            logger.warn(stringTable[33] + path + stringTable[123]);
        }
        return path;
    }

    /**
     * Returns the configured export folder, creating it when needed; if that fails the user is
     * warned and the configured default folder, from getDefaultDirectory with false, is returned
     * instead.
     */
    private Path ensureDirectory(Document4 context, AppConfig config) {
        File dir = config.getExportDirectory(context).toFile();
        if (!dir.exists() && !dir.mkdirs()) {
            String cannotCreate = stringTable[107] + dir.getAbsolutePath();
            Log.logger.error(cannotCreate);
            String message = stringTable[67] + dir.getAbsolutePath();
            JOptionPane.showMessageDialog(Project2.getInstance(), message, stringTable[2],
                    JOptionPane.WARNING_MESSAGE);
            return config.getDefaultDirectory(context, false);
        }
        return dir.toPath();
    }

    /**
     * Both recognised extensions lead to the same import; any other returns after the log line
     * without changing the collection.
     */
    private void importFile(ItemCollection collection, File file) {
        Log.logger.info(stringTable[21] + file.getName());
        // This local HelpInfo, separate from the reportData field, collects the loader's messages
        // for this file alone.
        HelpInfo reportData = new HelpInfo();
        String fileName = file.getName().trim();
        String lowerCase = fileName.substring(fileName.lastIndexOf("") + 1)
                .toLowerCase();
        int i = -1;
        // The hash codes only pick a case; equals against the table string decides, so a different
        // name with the same hash leaves i at -1.
        switch (lowerCase.hashCode()) {
        case 3420221:
            if (lowerCase.equals(stringTable[60])) {
                i = 0;
            }
            break;
        case 118807:
            if (lowerCase.equals(stringTable[100])) {
                i = 1;
            }
            break;
        default:
            break;
        }
        switch (i) {
        case 0:
        case 1:
            Format format = Format.DacElements;
            PropertyMap metadata = IdGenerator.createMetadata(format);
            // A new DacElements item with generated metadata and time 0 is created in the
            // collection and updated, and its container then receives the XML document.
            Model item = collection.createItem(format.getKey(), format.getLabel(), 0L, metadata);
            Document3 copy = item.getContainer();
            item.update();
            XmlSceneLoader loader = new XmlSceneLoader(project, reportData);
            loader.importDocument(file.getAbsolutePath(), copy, null);
            // The dialog lists whatever the loader wrote into reportData, under the table's
            // category.
            DetailDialog dialog = new DetailDialog(Messages.format(stringTable[38], new Object[] {}),
                    Messages.format(stringTable[87], new Object[] {}),
                    reportData.getEntries(), this);
            dialog.setCategory(stringTable[17]);
            dialog.setVisible(true);
            break;
        default:
            return;
        }
    }

    /**
     * Edits two percentages, each kept between 0 and 100; a null result leaves both settings as
     * they were.
     */
    private void promptSize() {
        String[] names = new String[] { Messages.format(stringTable[103], new Object[] {}),
                Messages.format(stringTable[58], new Object[] {}) };
        Integer[] current = new Integer[] { AppSettings3.primaryPercent, AppSettings3.secondaryPercent };
        Integer[] min = new Integer[] { 0, 0 };
        Integer[] max = new Integer[] { 100, 100 };
        String title = Messages.format(stringTable[120], new Object[] {});
        Integer[] newValues = new IntInputDialog(title, true, "", this).promptForIntegers(names,
                current, min, max);
        if (newValues != null) {
            AppSettings3.primaryPercent = newValues[0];
            AppSettings3.secondaryPercent = newValues[1];
        }
    }

    /**
     * If the given item is marked as needing an update, it is processed.
     */
    public void updateIfNeeded(FailedSource item) {
        // Uses needsUpdate, while updateIfFlagged uses isMarkedForUpdate; both skip null and go
        // through refreshItem.
        if (item == null) {
            return;
        }
        if (item.needsUpdate()) {
            refreshItem(item);
        }
    }

    /**
     * If the given item is marked for updating, it is processed.
     */
    public void updateIfFlagged(FailedSource item) {
        if (item == null) {
            return;
        }
        if (item.isMarkedForUpdate()) {
            refreshItem(item);
        }
    }

    /**
     * Recalculates the given item and refreshes the views showing it.
     * 
     * @param item
     *        the item to process
     */
    public void refreshItem(FailedSource item) {
        // With a null item nothing is recalculated, yet the detail view still refreshes when it
        // shows no item, and the preview panel refreshes.
        if (item != null) {
            // Recalculation comes first, then the modification time is stamped and the changed
            // flag cleared, and only then is RECALCULATE_SHAPE sent, so observers see the
            // recalculated item.
            item.recalculate();
            item.setModified(new Date(), true);
            item.setChanged(false);
            item.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
        }
        // Update the detail view
        if (detailView != null && detailView.getItem() == item) {
            detailView.refresh();
        }
        if (previewPanel != null) {
            previewPanel.refresh();
        }
    }

    /**
     * Applies the given settings to the items and starts the processing task.
     * 
     * @param items
     *        the items to process
     * @param props
     *        the settings for each item
     */
    public void applyProperties(List<FailedSource> items, List<PropertyMap> props) {
        // The shared report is cleared and stamped with the start time before the task gets it, so
        // it holds only this run's entries.
        if (reportData != null) {
            reportData.clear();
            reportData.add(stringTable[65], stringTable[72] + new Date().toString());
        }
        int i = 0;
        // items and props are paired by index, so props needs at least as many entries as items.
        // Settings are applied here only where the clear flag is true; the task gets both full
        // lists anyway.
        for (Iterator<FailedSource> it = items.iterator(); it.hasNext();) {
            FailedSource item = it.next();
            PropertyMap settings = props.get(i);
            PropertyMap appliedInputs = (PropertyMap) settings.getValue((Object) stringTable[40]);
            boolean doClear = settings.getFlag(stringTable[101], false);
            if (doClear) {
                item.applySettings(appliedInputs, doClear);
            }
            i++;
        }
        // A running task is cancelled before activeTask is replaced by the new one.
        if (activeTask != null) {
            activeTask.cancel();
        }
        activeTask = sceneBuilder.createTask(items, props, workspaceName,
                defaults, reportData);
        // createTask may return null, and then no message shows and nothing starts; the listener
        // is added before start so events from the beginning reach onProgress.
        if (activeTask != null) {
            activeTask.addTaskListener(this);
            Messages message = new Messages(stringTable[73]);
            project.showMessage(message, 0, Messages.DEFAULT);
            activeTask.start();
        }
    }

    /**
     * Builds default settings for the eligible items and applies them.
     * 
     * @param items
     *        the candidate items
     */
    public void collectEditable(List<FailedSource> items, boolean requireValidInput, boolean strictProposal) {
        // Builds one settings map per kept item and passes both lists, with the same length and
        // order, to applyProperties.
        List<FailedSource> selectedInspections = new ArrayList<>();
        List<PropertyMap> settings = new ArrayList<>();
        for (Iterator<FailedSource> it = items.iterator(); it
                .hasNext();) {
            FailedSource item = it.next();
            // With requireValidInput set, locked items are skipped; with strictProposal set, only
            // Page items or items with a non-zero proposal count stay.
            boolean ok = item.isLocked();
            if (requireValidInput && ok) {
                continue;
            }
            boolean valid = true;
            if(strictProposal) {
                valid=((Object) item instanceof Page)||(item.getProposalCount()!=0);
            }
            if (!valid) {
                continue;
            }
            selectedInspections.add(item);
            PropertyMap defaults = new PropertyMap();
            defaults.setValue(stringTable[26], Boolean.valueOf(false));
            defaults.setValue(stringTable[66], Boolean.valueOf(false));
            // Calibration items get two keys, the table key with 0 and with 1 appended, set true;
            // other items get one key set true. The last flag is true only when the item's kind
            // equals the kind kindOne tests for.
            if (item.isCalibration()) {
                for (int i = 0; i < 2; i++) {
                    defaults.setValue(stringTable[55] + i, Boolean.valueOf(true));
                }
            } else {
                defaults.setValue(stringTable[117], Boolean.valueOf(true));
            }
            defaults.setValue(stringTable[118], Boolean.valueOf(item.getKind().equals(stringTable[14])));
            settings.add(defaults);
        }
        applyProperties(selectedInspections, settings);
    }

    /**
     * Records the start in lastSaveTime and sends the items through collectEditable with both
     * filters off.
     */
    public void beginProcessing(List<FailedSource> items) {
        lastSaveTime = System.currentTimeMillis();
        collectEditable(items, false, false);
    }

    /**
     * Recalculates the items that are marked for updating.
     * 
     * @param items
     *        the items to process
     * @param skipLocked
     *        skip locked items
     * @param strictProposal
     *        use a strict proposal
     */
    public void processItems(List<FailedSource> items, boolean skipLocked, boolean strictProposal) {
        // Runs on the calling thread with the gauge busy meanwhile, filters like collectEditable,
        // and refreshes and counts items marked for update. For example, five items with two
        // locked and skipLocked set, and one of the other three marked, give a count of 1 in the
        // closing message.
        progressDialog.setVisible(true);
        progressDialog.setCaption(stringTable[49]);
        progressDialog.setBusy(true);
        Log.logger.info(stringTable[5]);
        int count = 0;
        for (Iterator<FailedSource> it = items.iterator(); it.hasNext();) {
            FailedSource item = it.next();
            boolean ok = item.isLocked();
            if (skipLocked && ok) {
                continue;
            }
            boolean valid = true;
            if (strictProposal) {
                valid = ((Object) item instanceof Page) || (item.getProposalCount() != 0);
            }
            if (!valid) {
                continue;
            }
            boolean processed = item.isMarkedForUpdate();
            if (processed) {
                count++;
                refreshItem(item);
            }
        }
        // previewPanel is refreshed again after the loop, whether or not any item was refreshed.
        previewPanel.refresh();
        Log.logger.info(stringTable[53]);
        progressDialog.setVisible(false);
        progressDialog.setCaption("");
        JOptionPane.showMessageDialog(this, new Messages(stringTable[47], Integer.valueOf(count)),
                Messages.format(stringTable[57], new Object[] {}),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Processes the progress message.
     * 
     * @param e
     *        the progress event
     */
    @Override
    public void onProgress(ProgressEvent e) {
        // Reads the task, two unused integers, the status and the progress fraction from the event
        // data; the unboxing casts need those keys to hold Integer and Double values.
        PropertyMap data = e.getData();
        @SuppressWarnings("unused")
        TaskRunner task = (TaskRunner) data.getValue((Object) stringTable[69]);
        ((Integer) data.getValue((Object) stringTable[68])).intValue();
        int taskStatus = (Integer) data.getValue((Object) stringTable[41]);
        ((Integer) data.getValue((Object) stringTable[93])).intValue();
        double progress = (Double) data.getValue((Object) stringTable[7]);
        // invokeLater queues the display changes on the event thread, whatever thread sends the
        // event. Status 3 queues show then hide; any other status queues a reset and then an
        // update with the percentage, so 0.427 becomes (int) 42.7, which is 42.
        if (progressDialog != null) {
            // Update the display using Swing utilities
            if (taskStatus == 3) {
                SwingUtilities.invokeLater(new ShowProgressTask(this));
                SwingUtilities.invokeLater(new HideProgressTask(this));
            } else {
                SwingUtilities.invokeLater(new ResetProgressTask(this));
                SwingUtilities.invokeLater(
                        new UpdateProgressTask(this, (int) (100.0 * progress)));
            }
        }
        // The progress is copied back into the same data map under another table key, even when
        // progressDialog is null.
        data.setValue(stringTable[11], Double.valueOf(progress));
    }

    @Override
    public void setVisible(boolean visible) {
        // Registration with the popup manager comes before the frame is shown and unregistration
        // before it hides; showWindow goes through this override.
        if (visible) {
            // Configure the popup manager
            Context2.getPopupManager().register(this);
        } else {
            Context2.getPopupManager().unregister(this);
        }
        super.setVisible(visible);
    }

    @Override
    public boolean isArrowKey(KeyEvent e) {
        // True only while keyNavEnabled is set and the key is one of the four arrows, Home or End.
        boolean match;
        if (keyNavEnabled) {
            switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_END:
            case KeyEvent.VK_HOME:
                match = true;
                break;
            default:
                match = false;
                break;
            }
        } else {
            match = false;
        }
        return match;
    }

    /**
     * dataFilter accepts the same extension that importFiles checks before importing.
     */
    static final FileFilter imageFilter;

    static final FileFilter dataFilter;

    /**
     * The nine filter columns for tabs that have no saved filter columns.
     */
    private static final String[] defaultColumns;

    /**
     * The selection is the detail view's item alone, or empty when there is none, with that item's
     * options or the registry's; the primary view zooms to it and detailView gets the same
     * selection.
     */
    public void selectCurrent() {
        FailedSource current = getSelectedItem();
        Set<FailedSource> preselected = new HashSet<>();
        if (current != null) {
            preselected.add(current);
        }
        Options activeOptions = current != null ? current.getOptions() : Registry2.getOptions();
        primaryView.setSelection(preselected, activeOptions, false);
        primaryView.getRenderer().setZoomToSelection(true);
        if (detailView != null) {
            detailView.setSelection(preselected, activeOptions, false);
        }
    }

    /**
     * Points the primary camera, and the detail camera when present, at the item; primaryView is
     * set only by the window constructor.
     */
    public void lookAt(FailedSource item) {
        primaryView.getRenderer().moveCamera(item, null, true, CameraAction.LOOKAT);
        if (detailView != null) {
            detailView.getRenderer().moveCamera(item, null, true, CameraAction.LOOKAT);
        }
    }

    // The ledger controller that MainWindow works through: the entries read from the document's data file,
    // the reports on them as at the chosen time, and the tables showing them.

    /** An entry of the ledger: an amount booked on an account, in a book and against a budget, at a time. */
    public static class Entry {
        /**
         * Milliseconds since the epoch, compared directly with Calendar.getTimeInMillis by export,
         * refreshView's reports and JournalReport.
         */
        public final long time;
        public final String account;
        public final String book;
        public final String budget;
        public final String text;
        public final double amount;

        public Entry(long time, String account, String book, String budget, String text, double amount) {
            this.time = time;
            this.account = account;
            this.book = book;
            this.budget = budget;
            this.text = text;
            this.amount = amount;
        }

        @Override
        public String toString() {
            // A node holding the entry shows its text.
            return text;
        }
    }

    /**
     * Set only by the ledger constructor; in the window it stays null, so getScene returns null
     * there.
     */
    private App2 app;

    /**
     * Filled on first use by getAppController.
     */
    private AppController appController;

    /**
     * Sorted by time after each load; export and the reports read it as it stands.
     */
    private final List<Entry> entries = new ArrayList<>();

    private final AccountTree accounts = new AccountTree();

    private final LedgerTree books = new LedgerTree();

    private final BudgetTree budgets = new BudgetTree();

    private final ReportTableHolder accountReport = new ReportTableHolder();

    private final InvoicePaymentsReport invoicePayments = new InvoicePaymentsReport();

    private final SummaryReport summary = new SummaryReport();

    private final TransactionsReport transactions = new TransactionsReport();

    private final ReportTableHolder journal = new JournalReport();

    private final ArchiveReport archive = new ArchiveReport();

    /** The reports that are shown, rebuilt on each refreshView. */
    private final List<ReportTableHolder> shownReports = new ArrayList<>();

    /**
     * The chosen time; selectDate and refreshView change it in place, and currentCalendar hands
     * out copies.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Tells refreshView whether to expand or collapse each report table after rebuilding.
     */
    private boolean expanded = false;

    /**
     * Only stored and returned in this class.
     */
    private NonNullHolder chartSource;

    /**
     * Iteration runs over a snapshot, so a listener may add or remove listeners while fire is
     * running.
     */
    private final List<ShotListener> shotListeners = new CopyOnWriteArrayList<>();

    /**
     * Constructs the controller of the main window (no window of its own is shown).
     *
     * @param app
     *        the application model
     */
    public Project2(App2 app) {
        // Builds no window and leaves the Swing fields unset; it only replaces the shared instance
        // and keeps the model.
        instance = this;
        this.app = app;
    }

    public App2 getApp() {
        return app;
    }

    /** The program's AppController, or one of this controller's own when none is set. */
    public AppController getAppController() {
        if (appController == null) {
            // The controller from Context2 is preferred, and a new one is made only when there is
            // none; the choice is cached, so a controller set in Context2 afterwards is not picked
            // up.
            appController = Context2.getController() != null ? Context2.getController() : new AppController();
        }
        return appController;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public AccountTree accountTree() {
        return accounts;
    }

    public LedgerTree ledgerTree() {
        return books;
    }

    public BudgetTree budgetTree() {
        return budgets;
    }

    public ReportTableHolder accountReport() {
        return accountReport;
    }

    public InvoicePaymentsReport invoicePaymentsReport() {
        return invoicePayments;
    }

    public SummaryReport summaryReport() {
        return summary;
    }

    public TransactionsReport transactionsReport() {
        return transactions;
    }

    public ReportTableHolder journal() {
        return journal;
    }

    public ArchiveReport archiveReport() {
        return archive;
    }

    /**
     * These three return the same trees as accountTree, ledgerTree and budgetTree.
     */
    public AccountTree accountActions() {
        return accounts;
    }

    public LedgerTree bookActions() {
        return books;
    }

    public BudgetTree budgetActions() {
        return budgets;
    }

    /**
     * Each report is kept once, in the order first attached, and refreshView rebuilds them in that
     * order.
     */
    private void show(ReportTableHolder report) {
        if (!shownReports.contains(report)) {
            shownReports.add(report);
        }
    }

    /** A table that also answers the project's events (ColumnPopupTable) hears them from now on. */
    private void listen(JXTreeTable table) {
        // Only tables that also implement ShotListener are added, and each only once.
        if (table instanceof ShotListener && !shotListeners.contains(table)) {
            addShotListener((ShotListener) table);
        }
    }

    /**
     * The tree is bound to the table and shown, and a listening table is registered; attaching
     * another table rebinds the same tree.
     */
    public void attachAccountTreeTable(JXTreeTable table) {
        accounts.setTable(table);
        show(accounts);
        listen(table);
    }

    public void attachLedgerTable(JXTreeTable table) {
        books.setTable(table);
        show(books);
        listen(table);
    }

    public void attachBudgetTable(JXTreeTable table) {
        budgets.setTable(table);
        show(budgets);
        listen(table);
    }

    /**
     * The holder passed in is shown, which need not be the one accountReport returns; a different
     * holder is added beside it.
     */
    public void attachAccountReport(ReportTableHolder report) {
        show(report);
    }

    public void attachInvoicePaymentsReport(InvoicePaymentsReport report) {
        show(report);
    }

    public void attachSummaryReport(SummaryReport report) {
        show(report);
    }

    public void attachTransactionsReport(TransactionsReport report) {
        show(report);
    }

    public void attachJournal(ReportTableHolder report) {
        show(report);
    }

    public void attachArchiveReport(ArchiveReport report) {
        show(report);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public NonNullHolder getChartSource() {
        return chartSource;
    }

    public void setChartSource(NonNullHolder source) {
        chartSource = source;
    }

    public void addShotListener(ShotListener listener) {
        shotListeners.add(listener);
    }

    public void removeShotListener(ShotListener listener) {
        shotListeners.remove(listener);
    }

    /** The chosen time, as a copy. */
    public Calendar currentCalendar() {
        // The copy can be changed by the caller without moving the chosen time.
        return (Calendar) calendar.clone();
    }

    /**
     * Chooses the time given as date (and time) text in the user's locale, and tells the listeners.
     *
     * @return false if the text is no date
     */
    public boolean selectDate(String text) {
        // The locale's date-time form is tried before the date-only form, so text with a time
        // keeps it, and a date alone is read as that day at midnight. The calendar changes and
        // listeners hear onCalendarTick only when a form parses; otherwise it stays as it was.
        for (DateFormat format : new DateFormat[] { DateFormat.getDateTimeInstance(), DateFormat.getDateInstance() }) {
            try {
                calendar.setTime(format.parse(text.trim()));
                fire(ShotListener::onCalendarTick);
                return true;
            } catch (ParseException e) {
                // try the next form
            }
        }
        return false;
    }

    /** Sets the chosen time, builds the shown reports anew as at that time, opens or closes their rows, and tells the listeners. */
    public void refreshView(int year, int month, int day, int hour, int minute, int second) {
        // Calendar months count from 0, so 0 is January; this set keeps the millisecond field of
        // the earlier time.
        calendar.set(year, month, day, hour, minute, second);
        // Each shown report is rebuilt from the entries as at the chosen time, and its table, if
        // any, is expanded or collapsed by the flag; listeners hear onCalendarRefresh once after
        // all of them.
        for (ReportTableHolder report : shownReports) {
            report.refresh(entries, calendar);
            JXTreeTable table = report.getTable();
            if (table != null) {
                if (expanded) {
                    table.expandAll();
                } else {
                    table.collapseAll();
                }
            }
        }
        fire(ShotListener::onCalendarRefresh);
    }

    /**
     * Reads ledger data: a title, a comment, the number of entries and each entry (time, account, book, budget, text,
     * amount), as export writes them.
     *
     * @param mode
     *        0 replaces the entries held, any other adds to them
     * @return true once read
     */
    public boolean load(BinaryReader in, ProgressListener progress, int mode) throws IOException {
        // The title and comment are read and dropped; only the entries are kept.
        in.readUTF();
        in.readUTF();
        int count = in.readInt();
        List<Entry> read = new ArrayList<>();
        // Entries are read into a separate list first, so a read error part way leaves the held
        // entries untouched. Progress is reported after each entry: four entries give 25, 50, 75
        // and 100, and with zero entries the loop never runs, so nothing is divided.
        for (int i = 0; i < count; i++) {
            read.add(new Entry(in.readLong(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readDouble()));
            if (progress != null) {
                progress.setProgress(100f * (i + 1) / count);
            }
        }
        if (mode == 0) {
            entries.clear();
        }
        entries.addAll(read);
        // The sort keeps the list in time order; List.sort is stable, so entries with equal times
        // keep their order, held ones before newly read ones.
        entries.sort((a, b) -> Long.compare(a.time, b.time));
        return true;
    }

    /** Adds the ledger data of the file to the entries held and shows them. */
    public void importFile(String path) {
        // try-with-resources closes the reader; mode 1 appends the file's entries, and the view is
        // rebuilt at the chosen time read back from the calendar. A read error is logged and the
        // view is left as it was.
        try (BinaryReader in = new BinaryReader(new FileInputStream(path))) {
            load(in, null, 1);
            refreshView(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Writes the entries of an account (every account when null) made from..to (open ends when null), and up to the
     * chosen time only if asked, in the form load reads.
     */
    public void export(ExportWriter out, String title, String comment, String account, boolean upToChosenTime,
            Calendar from, Calendar to) throws IOException {
        // The bounds include their ends: with from at 1000 and to at 2000 milliseconds, entries at
        // 1000 and 2000 are written. A null account, from or to drops that test.
        List<Entry> chosen = new ArrayList<>();
        for (Entry e : entries) {
            if ((account == null || account.equals(e.account)) && (from == null || e.time >= from.getTimeInMillis())
                    && (to == null || e.time <= to.getTimeInMillis())
                    && (!upToChosenTime || e.time <= calendar.getTimeInMillis())) {
                chosen.add(e);
            }
        }
        // Title, comment, count and then six fields per entry, in the order load reads them; the
        // count is of the chosen entries, not of every held one.
        out.writeUTF(title);
        out.writeUTF(comment);
        out.writeInt(chosen.size());
        for (Entry e : chosen) {
            out.writeLong(e.time);
            out.writeUTF(e.account);
            out.writeUTF(e.book);
            out.writeUTF(e.budget);
            out.writeUTF(e.text);
            out.writeDouble(e.amount);
        }
        out.flush();
    }

    // the sequences of shots of the project, and the windows opened on them

    private final List<Item2> sequences = new ArrayList<>();

    /**
     * register adds each window once, and closeWindows disposes them and empties the list.
     */
    private final List<java.awt.Window> windows = new ArrayList<>();

    public List<Item2> getSequences() {
        return sequences;
    }

    /** The scene the sequences are shot in: the application's active one. */
    public Scene2 getScene() {
        return app != null ? app.getActiveScene() : null;
    }

    public void addSequence(Item2 sequence) {
        sequences.add(sequence);
        // Listeners hear onShotAdded after the sequence is in the list.
        fire(ShotListener::onShotAdded);
    }

    /** Tells the listeners that the sequence was changed. */
    public void updateSequence(Item2 sequence) {
        // Only the event is sent; the sequence itself is not passed on.
        fire(ShotListener::onShotResumed);
    }

    /**
     * Set by select and loadItem and cleared by deleteItem.
     */
    private Item2 currentSequence;

    /** The report sections a report on a sequence is made of. */
    private final List<Object> sections = new ArrayList<>();

    /** What the project's items are applied to: its controller. */
    public AppController getModel() {
        return getAppController();
    }

    public List<Object> getSections() {
        return sections;
    }

    private void fire(java.util.function.BiConsumer<ShotListener, EventContext> event) {
        // One EventContext is made per event and handed to each listener in turn, so they share it
        // for that event.
        EventContext context = new EventContext();
        for (ShotListener l : shotListeners) {
            event.accept(l, context);
        }
    }

    /** The sequence worked on: the one selected or loaded last. */
    public Item2 getCurrentSequence() {
        return currentSequence;
    }

    /** Makes the sequence the one worked on; with notify set the listeners hear that it started. */
    public void select(Item2 sequence, boolean notify) {
        // With notify false the current sequence changes without any event.
        currentSequence = sequence;
        if (notify) {
            fire(ShotListener::onShotStarted);
        }
    }

    /** Loads the sequence to be shown: it becomes the one worked on. */
    public void loadItem(Item2 sequence) {
        select(sequence, true);
    }

    /** Tells the listeners that the sequence changed. */
    public void refresh(Item2 sequence) {
        updateSequence(sequence);
    }

    /** The sequence of the project named as the item; a new empty one is added when there is none. */
    public Item2 insertItem(Item item) {
        // The first sequence with an equal name wins; otherwise a new one is made in the active
        // scene and added, which fires onShotAdded.
        for (Item2 sequence : sequences) {
            if (sequence.getName().equals(item.getName())) {
                return sequence;
            }
        }
        Item2 sequence = new Item2(getScene(), item.getName(), "", 0L, new geom.Matrix4());
        addSequence(sequence);
        return sequence;
    }

    /** Removes the sequence from the project. */
    public void deleteItem(Item2 sequence) {
        // If the removed sequence was current, current is cleared; onRemove fires even when the
        // sequence was not in the list.
        sequences.remove(sequence);
        if (currentSequence == sequence) {
            currentSequence = null;
        }
        fire(ShotListener::onRemove);
    }

    /** Removes the shot from its sequence. */
    public void deleteNode(SceneNode shot) {
        // deleteNode and discardNode remove the shot from its item's shot list the same way and
        // differ only in the event sent.
        shot.getItem().getShots().remove(shot);
        fire(ShotListener::onShotRemoved);
    }

    /** Drops the shot from its sequence, as cancelled. */
    public void discardNode(SceneNode shot) {
        shot.getItem().getShots().remove(shot);
        fire(ShotListener::onShotCancelled);
    }

    /** Keeps a window opened on the project's items, to be closed with the controller. */
    public void register(java.awt.Window window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    /** Closes the windows opened on the project's items. */
    public void closeWindows() {
        // Each window is disposed, then the list is cleared so register can start again.
        for (java.awt.Window window : windows) {
            window.dispose();
        }
        windows.clear();
    }

    /** The start of the chosen period: the first instant of the chosen day. */
    public Calendar getStart() {
        // A chosen time of 14:30:00 gives a start of 00:00:00.000 on the same day.
        Calendar start = currentCalendar();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /** The end of the chosen period: the chosen time. */
    public Calendar getEnd() {
        return currentCalendar();
    }

    /** The length of the chosen period, in milliseconds. */
    public long getPeriod() {
        // For a chosen time of 14:30:00 this is 14.5 hours, 52,200,000 ms, plus any milliseconds
        // the chosen time carries.
        return getEnd().getTimeInMillis() - getStart().getTimeInMillis();
    }

    /** The journal: every entry up to the chosen time, in time order. */
    static class JournalReport extends ReportTableHolder {
        @Override
        protected void fill(List<Entry> entries, Calendar at) {
            // Entries at exactly the given time are included, and the nodes follow the list's
            // order, which is time order after load.
            for (Entry e : entries) {
                if (e.time <= at.getTimeInMillis()) {
                    root.add(new TreeNode(e));
                }
            }
        }
    }

    static {
        // Decodes the string table
        String[] table = new String[130];
        // Fills a 130-slot table in two passes. Each part is XORed char by char with key ^ mask,
        // where mask cycles through seven values by index mod 7, and the char right after a part
        // gives the next part's length. The first pass starts with key 29 and a length of 44, the
        // comma's code; the second with key 47 and a length of 27.
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = ',';
        int position = -1;
        int key = 29;
        boolean lastPart = false;
        // position points at the char before the next part; it is advanced past that char, then
        // past the part itself.
        while (position + 1 < encodedLength) {
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each decoded part takes the next slot in order, so slot numbers follow the order of
            // parts.
            table[count++] = new String(chars).intern();
            position += partLength;
            if (position < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            // When the first text runs out, the second is set up once; lastPart ends the loop when
            // that one runs out too.
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            partLength = '\u001b';
            position = -1;
            key = 47;
            lastPart = true;
        }
        // Everything below reads the table, so it must be filled first.
        stringTable = table;
        buttonIconKey = stringTable[39];
        appTitleSuffix = stringTable[129];
        defaultName = stringTable[24];
        // The table string stands on the left of equals, so an item with a null kind or attribute
        // yields false instead of throwing.
        kindOneOrTwo = item -> {
            if (!stringTable[14].equals(item.getKind()) && !stringTable[18].equals(item.getKind())) {
                return false;
            }
            return true;
        };
        bcMatches = item -> stringTable[19].equals(item.getCategory());
        kindOne = item -> stringTable[14].equals(item.getKind());
        kindFour = item -> stringTable[98].equals(item.getKind());
        kindThree = item -> stringTable[31].equals(item.getKind());
        // notStateA holds when the attribute differs from the table value, a missing attribute
        // included; stateB and stateC need it equal to their own values.
        notStateA = item -> {
            if (stringTable[19].equals(item.getKind())
                    && !stringTable[115].equals(item.getAttribute(stringTable[27]))) {
                return true;
            }
            return false;
        };
        stateB = item -> {
            if (stringTable[19].equals(item.getKind())
                    && stringTable[83].equals(item.getAttribute(stringTable[27]))) {
                return true;
            }
            return false;
        };
        stateC = item -> {
            if (stringTable[19].equals(item.getKind())
                    && stringTable[91].equals(item.getAttribute(stringTable[27]))) {
                return true;
            }
            return false;
        };
        notStateD = item -> {
            if (stringTable[19].equals(item.getKind())
                    && !stringTable[10].equals(item.getAttribute(stringTable[13]))) {
                return true;
            }
            return false;
        };
        // Each filter pairs a description from the table with one extension from it.
        imageFilter = new FileNameExtensionFilter(stringTable[45], stringTable[96]);
        dataFilter = new FileNameExtensionFilter(stringTable[127], stringTable[32]);
        defaultColumns = new String[] { stringTable[121], stringTable[124], stringTable[89], stringTable[3],
                stringTable[59], stringTable[42], stringTable[104], stringTable[4], stringTable[106] };
    }
}
