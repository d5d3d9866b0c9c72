package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog implements ChangeObserver, KeyHandler {
	private static final long serialVersionUID = 1;

	ActionListener escapeAction = (ActionEvent event) -> requestClose();

	@NonNull
    private final Workspace model;

    @NonNull
    private final AppRegistry config;

    private boolean initialized;

    @Deprecated
    boolean updating = false;

    boolean cacheDirChanged = false;
	boolean logDirChanged = false;
	boolean dataDirChanged = false;

    private JButton applyButton;

    boolean modified = false;

    protected JList<?> settingsList = null;

    protected int lastListIndex = 0;

    protected ListSelectionListener listSelectionListener = null;

    @NonNull
    private final JTabbedPane tabs;

    private JTextField pathField;

    private JTextField appEntryField;

    private JTextField infoField;

    private JTextField dataDirField;

    private JCheckBox autoUpdateBox;

    private JButton browseButton;

    private JButton browseDataButton;

    private JTextField versionField;

    private JLabel statusLabel;

    private JPanel bodyPanel;

    private TypeComboBox languageBox;

    private String originalLanguage = "";

    public String currentLanguage = "";

    private JCheckBox sharedCheckBox;

    private JLabel sharedLabel;

    private JTextField sharedField;

    private JCheckBox bindingCheckA;

    private JCheckBox bindingCheckB;

    private static int selectedTab;

    private JCheckBox fixedCheckBox;

    private JCheckBox featureCheckBox;

    private JLabel bindingLabel;

    private JTextField cacheDirSharedField;

    private JLabel cacheDirSharedIcon;

    private JLabel cacheDirSharedLabel;

    private JTextField logDirField;

    private JLabel logDirIcon;

    private JLabel logDirLabel;

    @NonNull
    private final JPanel contentPanel;

    private JPanel listPanel;

    private FilePickerPanel dataPathChooser;

    private String lookAndFeel = LookAndFeelManager.currentName;

    @Nullable2
    private AppHandle appHandle;

    private JTextField handleField;

    private JLabel headerLabel;

    private JRadioButton modeRadioA;

    private JRadioButton modeRadioB;

    private JRadioButton modeRadioC;

    @NonNull
    private List<Callable<Boolean>> pendingChecks = new ArrayList<>();

    @NonNull
    private final Path basePath;

    private JLabel spareLabel;

    private JPanel themePanel;

    protected Workspace getModel() {
        return model;
    }

    public void selectMatch(String searchText) {
        String style = ControlPanel.getStyleName();
        try {
            int matchIndex = settingsList.getNextMatch(searchText, 0, Position.Bias.Forward);

            if (matchIndex != -1) {
                try {
                    settingsList.setSelectedIndex(matchIndex);
                    if (style == null) {
                        return;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            settingsList.clearSelection();
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
    }

    public void refreshValidity() {
        String style = ControlPanel.getStyleName();
        boolean status = true;
        boolean versionFound = false;

        if (!initialized) {
            return;
        }

        setCursor(Cursor.getPredefinedCursor(3));
        this.model.getMainComponent().setCursor(Cursor.getPredefinedCursor(3));

        Log.trace(strings[154]);

        if (!updating) {
            updating = true;
            entryCheck: {
                if (appEntryField.getText().trim() != "") {
                    AppEntry appEntry = AppContext.getInstance().find(AppEntry.class);
                    JLabel mainStatusLabel = new JLabel();
                    JLabel statusMessageLabel = new JLabel();

                    if (appEntry != null) {
                        mainStatusLabel.setIcon(IconLoader.load(strings[177], strings[111], 14));
                        mainStatusLabel.setToolTipText(Messages2.get(strings[94]));
                        statusLabel.setText(
                                new StringBuilder(String.valueOf(appEntry.getName())).append(strings[121]).append(appEntry.getVersion()).toString());
                        statusLabel.setToolTipText(null);
                        appEntryField.setToolTipText(null);
                        statusMessageLabel.setVisible(true);
                        statusMessageLabel.setToolTipText(HtmlToolTip.buildHtml(appEntry));
                        versionFound = true;
                        if (style == null) {
                            break entryCheck;
                        }
                    }
                    mainStatusLabel.setIcon(IconLoader.load(strings[177], strings[171], 14));
                    mainStatusLabel.setToolTipText(Messages2.get(strings[39]));
                    statusLabel.setForeground(Color.RED);
                    statusLabel.setToolTipText(Messages2.get(strings[175]));
                    appEntryField.setForeground(Color.RED);
                    appEntryField.setToolTipText(Messages2.get(strings[175]));
                    statusMessageLabel.setVisible(false);
                }
            }

            boolean isPathNonEmpty = !pathField.getText().trim().equals("");
            JLabel dataDirMessageLabel = new JLabel();
            JLabel statusMessageLabel = new JLabel();
            if (isPathNonEmpty && versionFound) {
                dataDirCheck: {
                    if (this.autoUpdateBox.isSelected()) {
                        browseButton.setEnabled(true);
                        dataDirField.setEnabled(true);
                        browseDataButton.setEnabled(true);
                        dataDirMessageLabel.setVisible(true);
                        if (FilePickerPanel.validatePath(dataDirField, dataDirMessageLabel, "", "", false, false) != null) {
                            break dataDirCheck;
                        }
                        status = false;
                        if (style == null) {
                            break dataDirCheck;
                        }
                    }
                    dataDirMessageLabel.setVisible(false);
                    browseButton.setEnabled(false);
                    dataDirField.setEnabled(false);
                    browseDataButton.setEnabled(false);
                }

                statusMessageLabel.setVisible(true);
                Boolean pathCorrectness = FilePickerPanel.validatePath(versionField, statusMessageLabel, "",
                        "", false, false);

                if (dataDirChanged && pathCorrectness == null) {
                    status = false;
                }
            }

            Boolean cacheCorrectness = FilePickerPanel.validatePath(cacheDirSharedField, cacheDirSharedIcon, "", "",
                    false, false);
            if (cacheDirChanged && cacheCorrectness == null) {
                status = false;
            }

            Boolean logCorrectness = FilePickerPanel.validatePath(logDirField, logDirIcon, "", "",
                    true, false);
            if (logDirChanged && logCorrectness == null) {
                status = false;
            }

            updating = false;
        }

        applyButton.setEnabled(false);
        if (modified && status) {
            applyButton.setEnabled(true);
        }

        setCursor(Cursor.getPredefinedCursor(0));
        this.model.getMainComponent().setCursor(Cursor.getPredefinedCursor(0));
    }

    public void refreshTabIcons() {
        String style = ControlPanel.getStyleName();
        selectedTab = tabs.getSelectedIndex();
        int i = 0;
        boolean checkBounds = style == null;
        while (true) {
            if (checkBounds && i >= tabs.getTabCount()) {
                tabs.repaint();
                return;
            }
            String iconSuffix;
            if (i != selectedTab) {
				iconSuffix = strings[188];
                if (style != null) {
					iconSuffix = strings[176];
                }
            } else {
				iconSuffix = strings[176];
            }

            SettingsTab tab = SettingsTab.fromIndex(i);
            if (tab != null) {
				ImageIcon icon = IconLoader.load(
						new StringBuilder(strings[177]).append(iconSuffix).toString(), tab.getIconName(),
						24);
                tabs.setIconAt(i, icon);
            }
            i++;
            checkBounds = true;
        }
    }

    @NonNull
    public OptionsDialog selectTab(int index) {
        if (index > -1 && index < tabs.getTabCount()) {
            selectedTab = index;
            tabs.setSelectedIndex(selectedTab);
        }
        return this;
    }

    private static final String[] strings;

	public OptionsDialog(Window parent, @NonNull Workspace workspace) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        addWindowListener(new WindowCloseListener(this));
        LocaleManager.addObserver(new ObserverRefresh(this));
        getContentPane().setLayout(new MigLayout("", strings[30], strings[147]));

        this.contentPanel = createMainPanel();
        this.tabs = new JTabbedPane(1);

        this.model = Objects.requireNonNull(workspace, strings[11]);
        this.config = workspace.getRegistry();
        basePath = config.getLogDirectory();

		try {
            KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); // 0 = no modifiers
            getRootPane().registerKeyboardAction(
					escapeAction,
                    escapeStroke,
                    JComponent.WHEN_IN_FOCUSED_WINDOW
            );

            setSize(650, 720);
            setResizable(true);
			Log.logger.debug(strings[79]);
            contentPanel.add(tabs);
            tabs.setFocusable(false);
            tabs.addChangeListener(new VisibilityRefresher(this));
            String fontName = strings[8];
            applyButton = createButtonBar(fontName);
            tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(),
                    createGeneralTab(fontName), null);
            tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(),
                    createSharingTab(fontName), null);
            tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(),
                    createBindingsTab(), null);
            tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(),
                    createInterfaceTab(fontName), null);
            tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(),
                    createSystemTab(), null);
            loadSettings();
            populateFields();
            setLanguage2();
            initialized = true;
            modified = false;
            selectTab(selectedTab);

            setLocationRelativeTo(parent);
        } catch (Exception ex) {
            Log.logger.error(Messages2.get(strings[35])
                    + ex.getMessage());
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    private JPanel createMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 0));
        getContentPane().add(panel, strings[166]);
        return panel;
    }

    private SettingsPanel createBindingsTab() {
		SettingsPanel bindingsPanel = new SettingsPanel(getModel(), this::markModified);
		pendingChecks.add(bindingsPanel::confirmSave);
        return bindingsPanel;
    }

    public boolean validateAll() {
        String style = ControlPanel.getStyleName();
        Iterator<Callable<Boolean>> iterator = pendingChecks.iterator();
        boolean checkNext = style == null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return true;
            }
            Callable<Boolean> check = iterator.next();
            try {
                if (!Boolean.TRUE.equals(check.call())) {
                    return false;
                }
            } catch (Exception ex) {
                Log.logger.error(Log.stackTrace(ex));
                return false;
            }
            checkNext = true;
        }
    }

    private JPanel createGeneralTab(String fontName) {
        JPanel generalTabPanel = new JPanel();

        bodyPanel = new JPanel();
        bodyPanel.setPreferredSize(new Dimension(503, 90));

		JLabel titleLabelRef = new JLabel(Messages2.get(strings[182]));
		titleLabelRef.setOpaque(true);
		titleLabelRef.setFont(titleLabelRef.getFont().deriveFont(Font.ITALIC | Font.BOLD));

        generalTabPanel.setLayout(new MigLayout("", strings[18], strings[106]));
		LabelBorder titledBorder = new LabelBorder(titleLabelRef,
				bodyPanel,
				BorderFactory.createEtchedBorder());

        bodyPanel.setBorder(titledBorder);
		generalTabPanel.add(bodyPanel, strings[10]);

        bodyPanel.setLayout(new MigLayout("", strings[179], strings[37]));
        JLabel dataDirLabel = new JLabel(Messages2.get(strings[48]));
        dataDirLabel.setToolTipText(
                Messages2.get(strings[41]));
		bodyPanel.add(dataDirLabel, strings[141]);

        dataDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));
		infoField = new JTextField();
		bodyPanel.add(infoField, strings[25]);

        infoField.setEnabled(false);
		infoField.setEditable(false);
        infoField
                .setToolTipText(Messages2.get(strings[17]));
        infoField.setFont(new Font(fontName, Font.PLAIN, 11));
        infoField.setColumns(10);
        infoField.setBorder(BorderFactory.createCompoundBorder(
                infoField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        autoUpdateBox = new JCheckBox(Messages2.get(strings[90]));
        autoUpdateBox.setEnabled(false);

        final JCheckBox stateAdapter = this.autoUpdateBox;
        bodyPanel.add(stateAdapter, strings[125]);
		stateAdapter.addActionListener((ActionEvent event) -> {
			if (!updating) {
				modified = true;
				refreshValidity();
			}
		});

        String toolTipTemplate = Messages2.get(strings[184]);
		stateAdapter.setToolTipText(new StringBuilder(strings[95]).append(toolTipTemplate).append(strings[63]).toString());
        stateAdapter.setFont(new Font(fontName, Font.PLAIN, 11));

        dataDirField = new JTextField();
        dataDirField
                .setToolTipText(Messages2.get(strings[64]));
        dataDirField.addKeyListener(new CheckKeyListener(this));
        final JTextField dataDirFieldAdapter = this.dataDirField;
        bodyPanel.add(dataDirFieldAdapter, strings[7]);

        dataDirFieldAdapter.setEnabled(false);
        dataDirFieldAdapter.setFont(new Font(fontName, Font.PLAIN, 11));
        dataDirFieldAdapter.setColumns(10);

        dataDirFieldAdapter.setBorder(BorderFactory.createCompoundBorder(
                dataDirFieldAdapter.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        browseDataButton = new JButton("");
		JButton browseButtonAdapter = this.browseDataButton;
		browseButtonAdapter.setIcon(IconLoader.load(strings[177], strings[173], 24));
        bodyPanel.add(browseButtonAdapter, strings[169]);
		browseButtonAdapter.addActionListener((ActionEvent event) -> {
            File selectedFile = new File(dataDirField.getText());
            final ExtendedFileChooser fileChooser = new ExtendedFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fileChooser.setCurrentDirectory(selectedFile.getAbsoluteFile());
            fileChooser.setSelectedFile(selectedFile.getAbsoluteFile());

			fileChooser.setDialogTitle(Messages2.get(strings[138]));
			fileChooser.setApproveButtonText(Messages2.get(strings[100]));

            int decision = fileChooser.showOpenDialog(this);

            requestFocus();
            switch (decision) {
            case JFileChooser.APPROVE_OPTION:
                if (fileChooser.getSelectedFile() != null) {
                    File fileSelection = null;
                    if (fileChooser.getSelectedFile().exists()) {
                        fileSelection = fileChooser.getSelectedFile();
                    } else {
                        fileSelection = new File(
                                fileChooser.getSelectedFile().getParent());
                    }
                    modified = true;
                    dataDirField.setText(fileSelection.getAbsolutePath());
                    dataDirField.setToolTipText(dataDirField.getText());
                }
                break;
            }

            fileChooser.removeAll();
        });
        browseDataButton.setEnabled(false);

        versionField = new JTextField();
        versionField.addKeyListener(new ValueKeyListener(this));

        JLabel versionLabel = new JLabel(Messages2.get(strings[104]));
        bodyPanel.add(versionLabel, strings[73]);

        versionLabel.setToolTipText(null);
        versionLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        bodyPanel.add(versionField, strings[0]);

        versionField
                .setToolTipText(Messages2.get(strings[81]));
        versionField.setFont(new Font(fontName, Font.PLAIN, 11));
        versionField.setColumns(10);
        versionField.setBorder(BorderFactory.createCompoundBorder(
                versionField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        JLabel keyLabel = new JLabel("");

        keyLabel.setIcon(IconLoader.load(strings[177], strings[111], 14));
        keyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        keyLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        bodyPanel.add(keyLabel, strings[27]);

        JLabel labelA = new JLabel("");
        labelA.setIcon(IconLoader.load(strings[177], strings[111], 14));
        labelA.setHorizontalAlignment(SwingConstants.CENTER);
        labelA.setFont(new Font(fontName, Font.PLAIN, 11));
        bodyPanel.add(labelA, strings[16]);

        JLabel labelB = new JLabel("");
        labelB.setIcon(IconLoader.load(strings[177], strings[111], 14));
        labelB.setHorizontalAlignment(SwingConstants.CENTER);
        labelB.setFont(new Font(fontName, Font.PLAIN, 11));
        bodyPanel.add(labelB, strings[162]);

        JButton browseButton = new JButton();
		browseButton.setIcon(IconLoader.load(strings[177], strings[173], 24));
        browseButton.setMaximumSize(new Dimension(30, 30));
        browseButton.setEnabled(!config.isVersionDirectoryFixed());
        bodyPanel.add(browseButton, strings[59]);

        this.browseButton = new JButton(Messages2.get(strings[82]));
        bodyPanel.add(this.browseButton, strings[168]);
        this.browseButton.setEnabled(false);
        browseButton.addActionListener((ActionEvent e) -> {
            File selectedFile = new File(versionField.getText());
            final ExtendedFileChooser fileChooser = new ExtendedFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fileChooser.setCurrentDirectory(selectedFile.getAbsoluteFile());
            fileChooser.setSelectedFile(selectedFile.getAbsoluteFile());

            fileChooser.setDialogTitle(
					Messages2.get(strings[152]));
			fileChooser.setApproveButtonText(Messages2.get(strings[107]));

            int option = fileChooser.showOpenDialog(this);
            requestFocus();

            switch (option) {
            case JFileChooser.APPROVE_OPTION:
                if (fileChooser.getSelectedFile() != null) {
                    File fileSelection = null;
                    if (fileChooser.getSelectedFile().exists()) {
                        fileSelection = fileChooser.getSelectedFile();
                    } else {
                        fileSelection = new File(
                                fileChooser.getSelectedFile().getParent());
                    }
                    modified = true;
                    dataDirChanged = true;
                    versionField.setText(fileSelection.getAbsolutePath());
                    versionField.setToolTipText(versionField.getText());
                }

                break;
            }
            fileChooser.removeAll();
        });

		JPanel statusPanel = new JPanel();
		statusPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		generalTabPanel.add(statusPanel, strings[162]);
		statusPanel.setLayout(new MigLayout("", strings[13], strings[187]));

		JLabel spareLabel = new JLabel("");
		statusPanel.add(spareLabel, strings[108]);
		spareLabel.setIcon(IconLoader.load(strings[177], strings[122], 24));
        spareLabel.setHorizontalAlignment(SwingConstants.CENTER);
        spareLabel.setFont(new Font(fontName, Font.PLAIN, 11));

        statusLabel = new JLabel(strings[69]);
        statusPanel.add(statusLabel, strings[46]);

        statusLabel.setFont(new Font(fontName, Font.BOLD, 11));

		JLabel servicedAppLabel = new JLabel("");
		statusPanel.add(servicedAppLabel, strings[85]);

        servicedAppLabel.setIcon(IconLoader.load(strings[177], strings[111], 14));
        servicedAppLabel.setHorizontalAlignment(SwingConstants.CENTER);

        servicedAppLabel.setFont(new Font(fontName, Font.PLAIN, 11));

		appEntryField = new JTextField("");
		statusPanel.add(appEntryField, strings[123]);

        appEntryField.setEnabled(false);
		appEntryField.setEditable(false);

		appEntryField.setFont(new Font(fontName, Font.PLAIN, 11));

		appEntryField.setColumns(10);
		appEntryField.setBorder(BorderFactory.createCompoundBorder(appEntryField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        Project project = AppContext.getInstance().getProject();
        String dialogTitle = Messages
                .format(strings[1], new Object[0]);
        dataPathChooser = new FilePickerPanel(this,
                config.getDefaultPath(), project.getDataPath(),
                dialogTitle, "", strings[44], true, true,
                false);
        statusPanel.add(dataPathChooser, strings[115]);

        CaptionFactory.setDecorated(dataPathChooser, false);

		JPanel controlsPanel = new JPanel();
		controlsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		generalTabPanel.add(controlsPanel, strings[166]);
		controlsPanel.setLayout(new MigLayout("", strings[62], strings[70]));

		bindingLabel = new JLabel("");
		controlsPanel.add(bindingLabel, strings[129]);
        bindingLabel.setFont(new Font(fontName, Font.PLAIN, 11));

		JLabel servicedAppCaption = new JLabel(Messages2.get(strings[74]));
		controlsPanel.add(servicedAppCaption, strings[2]);

        servicedAppCaption.setFont(new Font(fontName, Font.PLAIN, 11));

		pathField = new JTextField();
		controlsPanel.add(pathField, strings[78]);

		pathField.setEditable(false);

        pathField
                .setToolTipText(Messages2.get(strings[71]));
        pathField.setFont(new Font(fontName, Font.BOLD, 14));
        pathField.setColumns(10);

		JTextField infoFieldRef = new JTextField();
		controlsPanel.add(infoFieldRef, strings[43]);

		infoFieldRef.setEditable(false);
		infoFieldRef.setEnabled(false);
		infoFieldRef.setColumns(10);

        JPanel controlsGroupPanel = new JPanel();
        controlsGroupPanel.setBorder(
				new TitledBorder(UIManager.getBorder(strings[155]),
                        Messages2.get(strings[130]), TitledBorder.LEADING,
                        TitledBorder.TOP, null));

        controlsGroupPanel.setLayout(new MigLayout(strings[24], strings[158], strings[28]));

		bindingCheckA = new JCheckBox(Messages2.get(strings[86]));
        bindingCheckA.setEnabled(false);

        final JCheckBox checkBoxA = this.bindingCheckA;
		checkBoxA.addActionListener((ActionEvent e) -> markModified());
		controlsGroupPanel.add(checkBoxA, strings[3]);

		this.bindingCheckB = new JCheckBox(Messages2.get(strings[5]));
        bindingCheckB.setEnabled(false);
        final JCheckBox checkBoxB = this.bindingCheckB;
		checkBoxB.addActionListener((ActionEvent e) -> markModified());
		checkBoxB.setSelected(false);

        controlsGroupPanel.add(checkBoxB, strings[131]);

        generalTabPanel.add(controlsGroupPanel, strings[189]);

        return generalTabPanel;
    }

	private Component createSharingTab(String fontName) {
		JPanel tabPanel = new JPanel();
		tabPanel.setLayout(new MigLayout("", strings[58], strings[153]));

		JPanel cacheDirPanel = new JPanel();
		cacheDirPanel.setPreferredSize(new Dimension(503, 90));
		cacheDirPanel.setBounds(3, 339, 581, 119);

		JLabel titleLabelA = new JLabel(Messages2.get(strings[159]));
		titleLabelA.setOpaque(true);
		titleLabelA.setFont(titleLabelA.getFont().deriveFont(Font.ITALIC | Font.BOLD));

		LabelBorder cacheBorder = new LabelBorder(titleLabelA, cacheDirPanel,
				BorderFactory.createEtchedBorder());
		cacheDirPanel.setBorder(cacheBorder);
		tabPanel.add(cacheDirPanel, strings[166]);

		cacheDirPanel.setLayout(new MigLayout(strings[49], strings[181], strings[34]));

		cacheDirSharedLabel = new JLabel(Messages2.get(strings[92]));
		cacheDirSharedLabel.setToolTipText(strings[22]);
		cacheDirSharedLabel.setFont(new Font(fontName, Font.ITALIC, 11));
		cacheDirPanel.add(cacheDirSharedLabel, strings[53]);

		cacheDirSharedIcon = new JLabel("");
		cacheDirSharedIcon.setIcon(IconLoader.load(strings[177], strings[111], 14));
		cacheDirSharedIcon.setHorizontalAlignment(SwingConstants.CENTER);
		cacheDirSharedIcon.setFont(new Font(fontName, Font.PLAIN, 11));

		cacheDirPanel.add(cacheDirSharedIcon, strings[61]);

		cacheDirSharedField = new JTextField();
		cacheDirSharedField.addKeyListener(new ColorKeyListener(this));
		cacheDirSharedField.setFont(new Font(fontName, Font.PLAIN, 11));
		cacheDirSharedField.setColumns(10);
		cacheDirSharedField.setBorder(BorderFactory.createCompoundBorder(versionField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		cacheDirPanel.add(cacheDirSharedField, strings[161]);

		JButton cacheButtonRef = new JButton("");
		cacheDirPanel.add(cacheButtonRef, strings[55]);
		cacheButtonRef.setMaximumSize(new Dimension(30, 30));
		cacheButtonRef.setIcon(IconLoader.load(strings[177], strings[128], 24));
		cacheButtonRef.setEnabled(!config.isCacheDirectoryFixed());

		cacheButtonRef.addActionListener((ActionEvent event) -> {
			model.getContext().prepareDialog();
			File currentFile = new File(cacheDirSharedField.getText());
			Messages description = new Messages(strings[96]);
			File selectedFile = FileDialogs.choose(DialogMode.OPEN_ONE, currentFile, description);

			requestFocus();

			if (selectedFile != null) {
				File resultFile = selectedFile;
				if (!resultFile.exists()) {
					resultFile = resultFile.getParentFile();
				}

				cacheDirSharedField.setText(resultFile.getAbsolutePath());
				modified = true;
				cacheDirChanged = true;
				refreshValidity();
			}
		});

		JPanel checkPanel = new JPanel();
		cacheDirPanel.add(checkPanel, strings[26]);
		checkPanel.setLayout(new MigLayout(strings[24], strings[32], strings[134]));

		sharedCheckBox = new JCheckBox(Messages2.get(strings[145]));
		sharedCheckBox.setEnabled(false);
		checkPanel.add(sharedCheckBox, strings[114]);

		sharedLabel = new JLabel(Messages2.get(strings[186]));
		checkPanel.add(sharedLabel, strings[31]);

		sharedField = new JTextField();
		sharedField.addKeyListener(new DimensionKeyListener(this));
		checkPanel.add(sharedField, strings[143]);
		sharedField.setColumns(10);

		JPanel logDirPanel = new JPanel();
		logDirPanel.setPreferredSize(new Dimension(503, 90));
		logDirPanel.setBounds(3, 339, 581, 119);

		JLabel titleLabelB = new JLabel(Messages2.get(strings[72]));
		titleLabelB.setOpaque(true);
		titleLabelB.setFont(titleLabelB.getFont().deriveFont(Font.ITALIC | Font.BOLD));

		LabelBorder borderLayout = new LabelBorder(titleLabelB, logDirPanel,
				BorderFactory.createEtchedBorder());
		logDirPanel.setBorder(borderLayout);
		tabPanel.add(logDirPanel, strings[162]);

		logDirPanel.setLayout(new MigLayout(strings[24], strings[139], strings[45]));

		logDirLabel = new JLabel(Messages2.get(strings[4]));
		logDirLabel.setToolTipText(strings[124]);
		logDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));
		logDirPanel.add(logDirLabel, strings[12]);

		logDirIcon = new JLabel();
		logDirIcon.setIcon(IconLoader.load(strings[177], strings[111], 14));
		logDirIcon.setHorizontalAlignment(SwingConstants.CENTER);
		logDirPanel.add(logDirIcon, strings[68]);

		logDirField = new JTextField();
		logDirField.addKeyListener(new NumberKeyListener(this));
		logDirField.setFont(new Font(fontName, Font.PLAIN, 11));
		logDirField.setColumns(10);
		logDirField.setBorder(BorderFactory.createCompoundBorder(versionField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		logDirPanel.add(logDirField, strings[43]);

		JButton logButtonRef = new JButton("");
		logDirPanel.add(logButtonRef, strings[174]);
		logButtonRef.setMaximumSize(new Dimension(30, 30));
		logButtonRef.setIcon(IconLoader.load(strings[177], strings[173], 24));
		logButtonRef.setEnabled(!config.isLogDirectoryFixed());

		App2 app = App2.getInstance();
		if (app.getHandleSource() != null) {
			logDirPanel.add(new JLabel(Messages2.get(strings[148])),
					strings[156]);

			handleField = new JTextField();
			handleField.setEditable(false);
			handleField.setText(app.getHandle().getDescriptor().getId().toString());
			logDirPanel.add(handleField, strings[87]);

			handleField.setColumns(10);
		}

		logButtonRef.addActionListener((ActionEvent e) -> {
			model.getContext().prepareDialog();
			File currentFile = new File(logDirField.getText());
			Messages description = new Messages(strings[137]);
			File selectedFile = FileDialogs.choose(DialogMode.OPEN_ONE, currentFile, description);
			requestFocus();

			if (selectedFile != null) {
				File resultFile = selectedFile;
				if (!resultFile.exists()) {
					resultFile = resultFile.getParentFile();
				}
				logDirField.setText(resultFile.getAbsolutePath());
			}
			modified = true;
			logDirChanged = true;
			refreshValidity();
		});

		return tabPanel;
	}

	private Component createInterfaceTab(String fontName) {
		JPanel interfacePanel = new JPanel();
		interfacePanel.setLayout(new MigLayout("", strings[132], strings[164]));
		createInterfaceContent(interfacePanel, fontName);
		createInterfaceSections(interfacePanel);
		return interfacePanel;
	}

    protected void createInterfaceSections(JPanel panel) {
        createThemeSection(panel);
        createFeatureCheckbox();
    }

    protected void createThemeSection(JPanel panel) {
        themePanel = new JPanel();
        panel.add(themePanel, strings[120]);
        themePanel.setLayout(new MigLayout("", strings[76], strings[133]));

        TitledBorder caption = CaptionFactory.createTitledBorder(strings[93], Color.GRAY, 2,
                new Font(strings[97], Font.BOLD, 14));
        themePanel.setBorder(caption);
    }

    protected void createModeRadios() {
        ButtonGroup group = new ButtonGroup();
        modeRadioA = new JRadioButton(Messages2.get(strings[75]));
        listPanel.add(modeRadioA, strings[151]);
        modeRadioB = new JRadioButton(Messages2.get(strings[29]));
        listPanel.add(modeRadioB, strings[119]);
        modeRadioC = new JRadioButton(Messages2.get(strings[88]));
        listPanel.add(modeRadioC, strings[98]);
        group.add(modeRadioA);
        group.add(modeRadioB);
        group.add(modeRadioC);
        modeRadioA.addActionListener(this::onModeChanged);
        modeRadioB.addActionListener(this::onModeChanged);
		modeRadioC.addActionListener(this::onModeChanged);

        selectModeRadio();
    }

    protected void selectModeRadio() {
        String style = ControlPanel.getStyleName();
        if (model.getColorMode() == 16) {
			modeRadioA.setSelected(true);
            if (style == null) {
                return;
            }
        }
        if (model.getColorMode() == 48) {
			modeRadioC.setSelected(true);
            if (style == null) {
                return;
            }
        }
        modeRadioB.setSelected(true);
    }

    protected void createFixedCheckbox() {
		fixedCheckBox = new JCheckBox(Messages2.get(strings[14]));
        fixedCheckBox.setEnabled(false);
        fixedCheckBox.setSelected(true);
        listPanel.add(fixedCheckBox, strings[116]);
    }

    protected void createCheckbox() {
		JCheckBox listBox = new JCheckBox(Messages2.get(strings[178]));
		listBox.addActionListener(createCheckboxAction(listBox));
		listBox.setSelected(true);
		listPanel.add(listBox, strings[146]);
    }

    protected void createHeaderLabel() {
		headerLabel = new JLabel(Messages2.get(strings[149]));
        listPanel.add(headerLabel, strings[101]);
    }

    protected void createFeatureCheckbox() {
		featureCheckBox = new JCheckBox(Messages2.get(strings[105]));
		featureCheckBox.addActionListener(createCheckboxListener());
		featureCheckBox.setSelected(config.isFeatureEnabled());
		themePanel.add(featureCheckBox, strings[180]);
    }

	private java.awt.event.ActionListener createCheckboxListener() {
		return (java.awt.event.ActionEvent e) -> {
			markModified();
		};
	}

	protected java.awt.event.ActionListener createCheckboxAction(JCheckBox checkBox) {
		return (java.awt.event.ActionEvent e) -> {
			markModified();
			ToolTipManager.sharedInstance().setEnabled(checkBox.isSelected());
		};
	}

	protected void createInterfaceContent(JPanel panel, String fontName) {
        createListSection(panel);
        createModeLabel();
        createLanguageSelector();
        createCheckbox();
        createFixedCheckbox();
        createListArea(fontName);
        createHeaderLabel();
        createModeRadios();
    }

    protected void createListSection(JPanel panel) {
        listPanel = new JPanel();

        TitledBorder caption;

        panel.add(listPanel, strings[21]);
        listPanel.setLayout(new MigLayout("", strings[126], strings[150]));
		caption = CaptionFactory.createTitledBorder(strings[102], Color.GRAY, 2,
                new Font(strings[77], Font.BOLD, 14));
        listPanel.setBorder(caption);
    }

    protected void createLanguageSelector() {
        languageBox = new TypeComboBox();
        languageBox.addActionListener(createLanguageListener());
        listPanel.add(languageBox, strings[84]);
    }

    protected void createModeLabel() {
		JLabel modeLabel = new JLabel(Messages2.get(strings[144]));
        listPanel.add(modeLabel, strings[185]);
    }

    protected ActionListener createLanguageListener() {
        return (ActionEvent e) -> {
            if (!initialized) return;
            String selectedLang = languageBox.getSelectedKey();
            currentLanguage = selectedLang;
            Locale newLocale = new Locale.Builder().setLanguage(selectedLang).build();
            Messages2.setLocale(newLocale);
            LocaleManager.setLocale(newLocale);
			JOptionPane.showMessageDialog(this, Messages2.get(strings[56]),
					Messages2.get(strings[113]),
					JOptionPane.INFORMATION_MESSAGE);
            markModified();
            setLanguage2();
        };
    }

    protected void createListArea(String fontName) {
        createListLabel();
        createSettingsList(fontName);
    }

    protected void createSettingsList(String fontName) {
		settingsList = new JList<>(LookAndFeelManager.TITLES);
		settingsList.setFont(new Font(fontName, Font.PLAIN, 12));
		settingsList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		settingsList.setSelectedIndex(0);
		settingsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listSelectionListener = createListListener();
		settingsList.addListSelectionListener(listSelectionListener);
        listPanel.add(settingsList, strings[9]);
    }

    protected void createListLabel() {
		JLabel label = new JLabel(Messages2.get(strings[110]));
        listPanel.add(label, strings[40]);
    }

    protected ListSelectionListener createListListener() {
        return (ListSelectionEvent e) -> {
            String style = ControlPanel.getStyleName();
            if (e.getValueIsAdjusting()) {
                return;
            }
            if (!updating) {
                modified = true;
            }
            int index = settingsList.getSelectedIndex();
            if (index != -1) {
                if (lastListIndex == index) {
                    return;
                }
                markModified();
                lastListIndex = index;
                SwingUtilities.invokeLater(this::refreshLookAndFeel);
                if (style == null) {
                    return;
                }
            }
            settingsList.setSelectedIndex(lastListIndex);
        };
    }

    private JButton createButtonBar(String fontName) {
		JPanel panel = new JPanel();
		panel.setBorder(null);
		panel.setBounds(0, 513, 589, 37);

		JButton applyButton = new JButton(Messages2.get(strings[136]));
		applyButton.setIcon(IconLoader.load(strings[157], strings[118], 24));
		applyButton.setFont(new Font(fontName, Font.BOLD, 11));
		applyButton.addActionListener((ActionEvent event) -> closeDialog(true));

		JButton cancelButton = new JButton(Messages2.get(strings[33]));
		cancelButton.addActionListener((ActionEvent event) -> requestClose());
		panel.setLayout(new MigLayout("", strings[142], strings[165]));

		cancelButton.setIcon(IconLoader.load(strings[177], strings[80], 24));
		cancelButton.setActionCommand(strings[183]);
		panel.add(cancelButton, strings[127]);

		applyButton.setActionCommand(strings[42]);
		panel.add(applyButton, strings[91]);
		getRootPane().setDefaultButton(applyButton);
		getContentPane().add(panel, strings[140]);

		return applyButton;
    }

    private JPanel createSystemTab() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(
				UIManager.getBorder(strings[112]),
                Messages2.get(strings[50]), TitledBorder.LEADING,
                TitledBorder.TOP, null));

        panel.setLayout(new Caption().columns(strings[67]).rows(strings[167]).build());
		JRadioButton radioButton = new JRadioButton(Messages2.get(strings[117]));
        radioButton.setSelected(true);
        panel.add(radioButton, strings[38]);

		radioButton = new JRadioButton(Messages2.get(strings[36]));
        radioButton.setEnabled(false);
        panel.add(radioButton, strings[83]);
		panel.add(new JLabel(Messages2.get(strings[20])), strings[60]);

		JLabel maxMemoryLabel = new JLabel(strings[47]);
		panel.add(maxMemoryLabel, strings[54]);

		JTextField textField = new JTextField();
        textField.setEnabled(false);
        textField.setText("");
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        textField.setColumns(10);
        panel.add(textField, strings[135]);
		panel.add(new JLabel(strings[109]), strings[172]);

        textField = new JTextField();
        textField.setEnabled(false);
        textField.setText("");
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        textField.setColumns(10);
        panel.add(textField, strings[15]);
		panel.add(new JLabel(strings[19]), strings[51]);

        textField = new JTextField();
        textField.setEnabled(false);
        textField.setText("");
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        textField.setColumns(10);
        panel.add(textField, strings[52]);

        JCheckBox useSwapCheckBox = new JCheckBox(
                Messages2.get(strings[170]));
        useSwapCheckBox.setEnabled(false);
        panel.add(useSwapCheckBox, strings[89]);

        UnitSettingsPanel unitSettingsPanel = new UnitSettingsPanel();

        panel.add(unitSettingsPanel, strings[57]);

        return panel;
    }

	public void onModeChanged(ActionEvent event) {
		String style = ControlPanel.getStyleName();

		modeUpdate: {
			if (modeRadioC.isSelected()) {
				if (model.getColorMode() == 48) {
					return;
				}
				model.setColorMode(48);
				if (style == null) {
					break modeUpdate;
				}
			}
			if (modeRadioA.isSelected()) {
				if (model.getColorMode() == 16) {
					return;
				}
				model.setColorMode(16);
				if (style == null) {
					break modeUpdate;
				}
			}
			if (model.getColorMode() == 32) {
				return;
			}
			model.setColorMode(32);
		}

		AppRegistry.setColorMode(model.getColorMode());
		model.reloadColors();
		model.reloadIcons();
		String themeName = LookAndFeelManager.getThemeName();
		LookAndFeelManager.setLookAndFeel(LookAndFeelManager.NAMES[8]);
		LookAndFeelManager.setLookAndFeel(themeName);
		model.refreshView();

		SwingUtilities.updateComponentTreeUI(model.getMainComponent());

		markModified();
	}

	@Override
	public void dispose() {
		model.getContext().unregister(this);
		super.dispose();
	}

	@Override
	public void setVisible(boolean visible) {
		String style = ControlPanel.getStyleName();
		if (visible) {
			model.getContext().register(this);
			if (style != null) {
				model.getContext().unregister(this);
			}
		} else {
			model.getContext().unregister(this);
		}

		super.setVisible(visible);
	}

    public void markModified() {
        if (updating) {
            return;
        }

        modified = true;

        if (applyButton == null) {
            return;
        }

        applyButton.setEnabled(true);
    }

    public void loadSettings() {
        updating = true;
        try {
            Project project = AppContext.getInstance().getProject();
            try {
                modified = false;
                cacheDirChanged = false;
                dataDirChanged = false;
                applyButton.setEnabled(false);
                if (originalLanguage.isEmpty()) {
                    originalLanguage = AppRegistry.getLanguage();
                }
            } catch (Exception e) {
                throw e;
            }

            currentLanguage = originalLanguage;
            this.dataDirField.setText(this.config.getDataDirectory(project));
            this.dataDirField.setToolTipText(this.dataDirField.getText());
            this.autoUpdateBox.setSelected(this.config.isAutoUpdate());
            versionField.setText(this.config.getVersionDirectory(project).toString());
            versionField.setToolTipText(versionField.getText());
            Options options = Registry2.getOptions();
            dataPathChooser.setPath(options.getSelectedPath().toString());

            String secondaryText = this.config.getSharedPath();
            if (secondaryText.isEmpty()) {
                secondaryText = this.config.getApplicationPath();
            }
            this.sharedField.setText(secondaryText);
            this.bindingCheckA.setSelected(false);
            this.bindingCheckB.setSelected(false);

        } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
        }
        populateFields();
    }

	private boolean saveSettings() {
		String style = ControlPanel.getStyleName();

		try {
			if (!validateAll()) {
				return false;
			}
		} catch (Exception e) {
			throw e;
		}

		String messageTemplate = Messages.format(strings[66], new Object[0]);
		String configuration = "";
		String dataPath = dataDirField.getText();
		File dataDir = new File(dataPath);

		if (!dataDir.exists()) {
			try {
				dataDir.mkdirs();
			} catch (Exception ex) {
				configuration = new StringBuilder(String.valueOf(configuration)).append("\n").append(messageTemplate)
						.append(dataDir.getAbsolutePath()).toString();
				Log.logger.error(configuration);
			}
		}

		String versionPath = versionField.getText();
		File versionDir = new File(versionPath);

		if (!versionDir.exists()) {
			try {
				versionDir.mkdirs();
			} catch (Exception ex) {
				configuration = new StringBuilder(String.valueOf(configuration)).append("\n").append(messageTemplate)
						.append(versionDir.getAbsolutePath()).toString();
				Log.logger.error(configuration);
			}
		}

		if (!versionDir.exists()) {
			try {
				versionDir.mkdirs();
			} catch (Exception ex) {
				configuration = new StringBuilder(String.valueOf(configuration)).append("\n").append(messageTemplate)
						.append(versionDir.getAbsolutePath()).toString();
				Log.logger.error(configuration);
			}
		}

		try {
			config.setDataDirectory(dataPath);
			config.setAutoUpdate(String.valueOf(autoUpdateBox.isSelected()));
			if (!config.isVersionDirectoryFixed()) {
				config.setVersionDirectory(versionPath);
			}
		} catch (Exception e) {
			throw e;
		}

		String cachePath = cacheDirSharedField.getText();
		String currentCachePath = config.getCacheDirectory().toString();
		cacheSave: {
			if (!cachePath.equalsIgnoreCase(currentCachePath)) {
				File cacheDir = new File(cachePath);
				if (!cacheDir.exists()) {
					try {
						cacheDir.mkdirs();
						config.setCacheDirectory(cachePath);
						break cacheSave;
					} catch (Exception ex) {
						configuration = new StringBuilder(String.valueOf(configuration)).append("\n")
								.append(messageTemplate).append("\n").append(cacheDir.getAbsolutePath()).toString();
						Log.logger.error(configuration);
						if (style == null) {
							break cacheSave;
						}
					}
				}
				config.setCacheDirectory(cachePath);
			}
		}

		try {
			config.setSharedData(String.valueOf(sharedCheckBox.isSelected()));
			if (!config.isSharedPathFixed()) {
				config.setSharedPath(sharedField.getText());
			}
		} catch (Exception e) {
			throw e;
		}

		String logPath = logDirField.getText();
		String currentLogPath = config.getLogDirectory().toString();
		logSave: {
			if (!logPath.equalsIgnoreCase(currentLogPath)) {
				File logDir = new File(logPath);
				if (!logDir.exists()) {
					configuration = new StringBuilder(String.valueOf(configuration)).append("\n")
							.append(Messages.format(strings[160], new Object[0])).append("\n").append(logDir.getAbsolutePath())
							.toString();
					Log.logger.error(configuration);
					if (style == null) {
						break logSave;
					}
				}
				config.setLogDirectory(logPath);
			}
		}

		Context2 context = getModel().getContext();

		try {
			context.setPrimaryBinding(bindingCheckA.isSelected());
			context.setSecondaryBinding(bindingCheckB.isSelected());
			originalLanguage = AppRegistry.getLanguage();
		} catch (Exception e) {
			throw e;
		}

		if (configuration.isEmpty()) {
			return true;
		}

		JOptionPane.showMessageDialog(this, configuration, strings[6], JOptionPane.ERROR_MESSAGE);
		return false;
	}

	private void closeDialog(boolean apply) {
        String style = ControlPanel.getStyleName();
        if (!apply) {
            model.revertChanges();
            loadSettings();
        } else if (saveSettings()) {
            if (!currentLanguage.equals(originalLanguage)) {
                AppRegistry.setLanguage(currentLanguage);
            }
            if (lookAndFeel != null) {
				config.setLookAndFeel(lookAndFeel);
            }

			config.setFeatureEnabled(featureCheckBox.isSelected());
			AppConfig.setAngle(AngleConfig.getAngle());
			AppConfig.setAngleSteps((int) AngleConfig.getSteps());
			AppConfig.setSharpness(SharpnessConfig.getSharpness());
            AppConfig.setScale(model.horizontalScale);
            AppConfig.setOffset(model.offset);
            AppConfig.setViewAngle(model.angle);
            AppConfig.setViewSharpness(model.sharpness);
            AppConfig.setVerticalScale(model.verticalScale);
            Project project = AppContext.getInstance().getProject();

            File folder = config.getLogDirectory().toFile();
            App2 app = App2.getInstance();
            appHandle = null;
            if (app != null) {
                appHandle = app.getHandle();
            }

			if (appHandle != null && appHandle.copyTo(folder) == CopyResult.SUCCESS) {
				appHandle.setBasePath(basePath);
            }

			config.save();
			config.saveProject(project);
			if (style != null) {
				model.revertChanges();
				loadSettings();
			}
		} else {
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            return;
        }

        modified = false;
        dispose();
    }

    final void requestClose() {
        String style = ControlPanel.getStyleName();
		int choice = JOptionPane.NO_OPTION;

		if (modified) {
			choice = JOptionPane.showConfirmDialog(this, Messages2.get(strings[99]), Messages2.get(strings[23]),
					JOptionPane.YES_NO_CANCEL_OPTION);
		}

        switch (choice) {
		case JOptionPane.YES_OPTION:
			break;

		case JOptionPane.NO_OPTION:
			closeDialog(false);
			return;

		case JOptionPane.CANCEL_OPTION:
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			if (style != null) {
				break;
			}
			return;

		default:
			return;
        }

		closeDialog(true);
		if (style == null) {
			return;
		}
		closeDialog(false);
    }

    public void refreshLookAndFeel() {
        String style = ControlPanel.getStyleName();
        try {
            LookAndFeelManager.setLookAndFeel(LookAndFeelManager.NAMES[8]);
            LookAndFeelManager.applyLookAndFeelByIndex(lastListIndex);
            lookAndFeel = LookAndFeelManager.getThemeName();
            model.reloadColors();
            model.reloadIcons();
            model.refreshView();
            SwingUtilities.updateComponentTreeUI(model.getMainComponent());

            Window[] windows = Window.getWindows();
            int i = 0;
            boolean checkBounds = style == null;
            while (true) {
                if (checkBounds && i >= windows.length) {
                    pack();
                    markModified();
                    return;
                }
                Window window = windows[i];
                if (window.isDisplayable()) {
                    SwingUtilities.updateComponentTreeUI(window);
                }
                i++;
                checkBounds = true;
            }
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
    }

    public void scrollToLead(JList<?> list) {
        int index = list.getLeadSelectionIndex();
        Rectangle rect = list.getCellBounds(index, index);
        if (rect != null) {
            list.scrollRectToVisible(rect);
        }
    }

    @Override
    public void onDataChanged(DataEvent event) {
        modified = true;
        refreshValidity();
    }

	private void populateFields() {
		setTitle(Messages2.get(strings[103]));
		bindingLabel.setText(Messages2.get(strings[163]));

		Project project = AppContext.getInstance().getProject();

		pathField.setText(config.getApplicationPath());
		infoField.setText(config.getInfo(project, false).toString());
		dataDirField.setText(config.getDataDirectory(project));
		autoUpdateBox.setSelected(config.isAutoUpdate());
		versionField.setText(config.getVersionDirectory(project).toString());
		versionField.setEnabled(!config.isVersionDirectoryFixed());

		cacheDirSharedField.setText(config.getCacheDirectory().toString());
		cacheDirSharedField.setEnabled(!config.isCacheDirectoryFixed());
		cacheDirSharedField.setToolTipText(cacheDirSharedField.getText());

		sharedCheckBox.setSelected(config.isSharedData());
		sharedField.setText(config.getSharedPath());
		sharedField.setEnabled(!config.isSharedPathFixed());

		logDirField.setText(config.getLogDirectory().toString());
		logDirField.setEnabled(!config.isLogDirectoryFixed());
		logDirField.setToolTipText(logDirField.getText());

		updating = false;

		refreshValidity();
	}

    private void setLanguage2() {
        updating = true;
        Locale currentLocale = Messages2.getLocale();
		String langCode = currentLocale.getLanguage();
        if (langCode.equals("")) {
			langCode = strings[65];
        }
        languageBox.selectByKey(langCode);
        refreshValidity();
        updating = false;
    }

    public void showDialog() {
        setVisible(true);
        toFront();
    }

    @Override
    public boolean consumeKey(KeyEvent event) {
        return true;
    }

	// Decodes the string table used throughout the dialog.
	static {
		String[] decoded = new String[190];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001c';
		int position = -1;
		outer: while (position + 1 < dataLength) {
			int key = 86;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charIndex = 0;
				do {
					int salt;
					switch (charIndex % 7) {
					case 0:
						salt = 124;
						break;
					case 1:
						salt = 13;
						break;
					case 2:
						salt = 81;
						break;
					case 3:
						salt = 2;
						break;
					case 4:
						salt = 105;
						break;
					case 5:
						salt = 69;
						break;
					default:
						salt = 86;
						break;
					}
					chars[charIndex] = (char) (chars[charIndex] ^ (key ^ salt));
					charIndex++;
				} while (charIndex < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
				case 0:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u0003';
					position = -1;
					break;
				}
				key = 104;
				position++;
				chunk = data.substring(position, position + chunkLength);
				mode = 0;
			}
		}
		strings = decoded;
		selectedTab = 0;
	}
}
