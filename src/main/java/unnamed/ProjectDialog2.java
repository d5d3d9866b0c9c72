/*
 * Modal Swing dialog in which the user picks or creates a project, edits its name, chooses a
 * default or custom target directory, and saves the result to the two registries. The constructor
 * builds the header, project, location and button panels in that order, then sets initialized so
 * the listeners begin to validate, and finally shows itself, so it returns only once the dialog is
 * hidden. Combo changes, dropped files, file choosers and radio clicks all feed into loadProject
 * and updateControls, which recheck the project folder, the name and the target directory and
 * enable OK only when all three pass. After the dialog closes, callers read the chosen AppEntry,
 * name, UUID and the public success and languageCode fields.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog that allows configuring a project name and selecting a project directory path.
 */
public class ProjectDialog2 extends JDialog implements ChangeObserver {
	private static final String ICON_PATH;
	private static final String FONT_NAME;
	private static final long serialVersionUID = 1L;
	private final AppRegistry settings;
	private final RecordRegistry projectManager;
	/**
	 * Current project entry; loadProject and openFile replace it and the cancel button sets it
	 * back to null.
	 */
	private AppEntry project = null;
	private String projectName = "";
	private String projectTitle = "";
	/**
	 * Directory chosen with the browse button or restored from a known descriptor; while blank,
	 * resolveLocationName falls back to the settings' default location name.
	 */
	private String selectedPath;
	/**
	 * Set to true only when submitProject reaches its save branch; the cancel button resets it to
	 * false.
	 */
	public boolean success = false;
	/**
	 * Random per dialog instance, assigned in the constructor before any panel is built.
	 */
	private UUID uuid = null;
	/**
	 * Guards the listeners and validators: false during construction and while loadProject
	 * reorders the combo, so combo events fired by those changes don't run updateControls.
	 */
	private boolean initialized = false;
	private final JPanel contentPanel = new JPanel();
	private JButton okButton;
	private JButton cancelButton;
	private JComboBox<ProjectDescriptor> projectCombo;
	private JTextField nameField;
	private JTextField fullPathField;
	private JTextField customPathField;
	private JRadioButton defaultLocationRadio;
	private JRadioButton customLocationRadio;
	private JLabel titleLabel;
	private JLabel statusIconLabel;
	private JLabel pathStatusLabel;
	private JLabel defaultIconLabel;
	private JLabel customIconLabel;
	private JLabel projectIconLabel;
	private JLabel versionLabel;
	private JLabel nameLabel;
	private JButton browseButton;
	private TypeComboBox languageSelector;
	/**
	 * Language taken from the current message locale in updateTexts and used to preselect the
	 * language combo.
	 */
	private String language = "";
	/**
	 * Chosen language key; submitProject saves it when non-blank.
	 */
	public String languageCode = "";
	/**
	 * Bound to Escape below; it only hides the dialog, unlike the cancel button, which also clears
	 * the results and disposes.
	 */
	ActionListener cancelListener = (ActionEvent e) -> {
		setVisible(false);
	};
	private final ButtonGroup locationGroup = new ButtonGroup();
	private JPanel defaultPanel;
	private JPanel customPanel;
	private JPanel comboPanel;
	private JLabel infoLabel;
	private JButton openFileButton;
	private JButton openProjectButton;
	/**
	 * True when no project was passed in (or in plain mode); it makes the combo editable and
	 * enables the open buttons.
	 */
	private boolean creatingNew;
	private boolean advancedMode;
	/**
	 * Lookup table for every message key, layout constraint and resource name used below,
	 * addressed by fixed index, so each index must match the table the static block builds.
	 */
	private static final String[] STRINGS;

	static {
		// Builds STRINGS chunk by chunk: each chunk's length is read from the character that
		// follows the previous chunk, and each character is combined with the block key and one of
		// seven masks chosen by its position in the chunk.
		String[] decoded = new String[119];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0018';
		int key = 71;
		boolean lastBlock = false;
		int position = -1;
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// Each chunk is xored with the block key and a rotating seven-value mask.
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 91;
						break;
					case 1:
						mask = 85;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 103;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			position = -1;
			key = 85;
			lastBlock = true;
		}
		STRINGS = decoded;
		// Both constants are fixed table entries: ICON_PATH is the resource base for nearly every
		// icon, FONT_NAME the family for most fonts.
		ICON_PATH = decoded[73];
		FONT_NAME = decoded[34];
	}

	/**
	 * Create the dialog.
	 */
	public ProjectDialog2(AppRegistry settings, RecordRegistry projectManager, AppEntry project) {
		// Built with a null owner; the modality is changed again further down, before the dialog
		// is shown.
		super((java.awt.Frame) null, ModalityType.TOOLKIT_MODAL);
		boolean plain = AppUtils.isPlainMode();

		this.settings = settings;
		this.projectManager = projectManager;
		// Advanced mode picks the window icon, the title texts and the OK label, and decides
		// whether the open-project button exists.
		this.advancedMode = Context2.queryOrDefault(Context2::isBackground, false);
		// A passed-in project puts the dialog in edit mode with the combo locked; without one it
		// creates a new project.
		if (project != null) {
			this.project = project;
			creatingNew = false;
			if (plain) {
				Settings.init(new Settings[4]);
				creatingNew = true;
			}
		} else {
			creatingNew = true;
		}

		// Escape runs cancelListener whenever the dialog window has focus.
		KeyStroke escStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, escStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setResizable(false);
		Image myIcon = Toolkit.getDefaultToolkit().
				getImage(Console.resolveResource(this.advancedMode ? STRINGS[0] : STRINGS[110]));

		setIconImage(myIcon);
		// The title prefers the open session document, then the first entry of sortedEntries, then
		// a translated placeholder text.
		if (creatingNew) {
			List<ProjectDescriptor> projects = projectManager.sortedEntries();
			Document4 scriptTab = AppContext.getSession().getDocument();

			boolean titleSet = false;
			if (null != scriptTab) {
				projectTitle = scriptTab.getName() + STRINGS[14] + scriptTab.getLocation();
				titleSet = !plain;
			}
			if (!titleSet && !CollectionUtil.isEmpty(projects)) {
				ProjectDescriptor last = projects.get(0);
				projectTitle = last.getDirectoryName() + STRINGS[14] + last.computeFolderName();
				titleSet = !plain;
			}
			if (!titleSet) {
				projectTitle = Messages2.get(STRINGS[26]);
				if (plain) {
					projectTitle = this.project.getName() + STRINGS[14] + this.project.getLocation();
				}
			}
		} else {
			projectTitle = this.project.getName() + STRINGS[14] + this.project.getLocation();
		}

		uuid = UUID.randomUUID();
		// Set before setVisible, so application modality is what applies when the dialog blocks.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle(this.advancedMode
				? Messages2.get(STRINGS[98])
				: Messages2.get(STRINGS[49]));
		setBounds(100, 100, 747, 439);
		// Center the dialog on the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on the primary screen; for example a 1920x1080 screen and this 747x439 dialog
		// give the location (586, 320).
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, STRINGS[116]);
		contentPanel.setLayout(new MigLayout("", STRINGS[108], STRINGS[64]));
		{
			buildHeaderPanel();
		}
		{
			buildProjectPanel();
		}
		{
			buildLocationPanel();
		}
		{
			buildButtons();
		}
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Must be set before the next calls, which return at once while it is false; updateTexts
		// ends in updateControls, which runs the first full validation and sets the OK state.
		initialized = true;
		updateVisibility();
		updateTexts();
		languageSelector.selectByKey(language);
		// The dialog is modal, so this call blocks until it is hidden and the constructor returns
		// only afterwards.
		setVisible(true);
	}

	/**
	 * Create the dialog.
	 */
	public ProjectDialog2(AppRegistry settings, RecordRegistry projectManager) {
		// A null project makes the dialog create a new one.
		this(settings, projectManager, null);
	}

	public AppEntry getProject() {
		return project;
	}

	public String getProjectName() {
		return this.projectName;
	}

	public UUID getUuid() {
		return uuid;
	}

	/**
	 * Top row: logo, an info label whose text updateTexts fills from the license bundle, and a
	 * version label showing the OS name and version.
	 */
	private void buildHeaderPanel() {
		JPanel headerPanel = new JPanel();
		contentPanel.add(headerPanel, STRINGS[57]);
		headerPanel.setLayout(new MigLayout(Messages2.get(STRINGS[4]), STRINGS[77], STRINGS[52]));
		{
			JLabel logoLabel = new JLabel("");
			logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
			logoLabel.setIcon(Console.getLogo(true));
			headerPanel.add(logoLabel, STRINGS[1]);
		}
		{
			infoLabel = new JLabel("");
			infoLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
			infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
			headerPanel.add(infoLabel, STRINGS[104]);
		}
		{
			versionLabel = new JLabel("");
			versionLabel.setText(STRINGS[51] + SystemInfo.getOsName() + " " + SystemInfo.getOsVersion() + " ");
			versionLabel.setToolTipText(Messages2.get(STRINGS[88]) + settings.getVersionInfo());
			versionLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
			versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			headerPanel.add(versionLabel, STRINGS[19]);
		}
	}

	/**
	 * Second row: project icon, title, status icon, the project combo and the open buttons;
	 * titleLabel and statusIconLabel must exist before updateStatus runs from updateControls.
	 */
	private void buildProjectPanel() {
		comboPanel = new JPanel();
		contentPanel.add(comboPanel, STRINGS[66]);
		comboPanel.setLayout(new MigLayout("", STRINGS[86], STRINGS[37]));
		{
			projectIconLabel = new JLabel("");
			comboPanel.add(projectIconLabel, STRINGS[12]);
			// IconClickListener receives this dialog; its icon is hidden by updateStatus whenever
			// the project isn't valid.
			projectIconLabel.addMouseListener(new IconClickListener(this));
			projectIconLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[38], 16));
		}
		{
			titleLabel = new JLabel(STRINGS[60] + projectTitle);
			comboPanel.add(titleLabel, STRINGS[76]);
			titleLabel.setAlignmentX(4.0F);
			titleLabel.setHorizontalTextPosition(SwingConstants.LEADING);
			titleLabel.setFont(new Font(STRINGS[40], Font.BOLD, 12));
		}
		{
			statusIconLabel = new JLabel("");
			comboPanel.add(statusIconLabel, STRINGS[83]);
			statusIconLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[81], 12));
		}
		buildCombo();
		{
			openFileButton = new JButton("", IconLoader.load(ICON_PATH, STRINGS[97], 16));
			openFileButton.addActionListener((ActionEvent e) -> {
				browseProjectFile();
			});
			comboPanel.add(openFileButton, STRINGS[87]);
			// Opening another project file is allowed only when creating a new project.
			openFileButton.setEnabled(creatingNew);
		}
		if (!this.advancedMode) {
			return;
		}
		{
			// This button exists only in advanced mode and is added to the panel only when the
			// feature flag is on; updateTexts checks it for null.
			openProjectButton = new JButton("", IconLoader.load(ICON_PATH, STRINGS[95], 16));
			openProjectButton.addActionListener((ActionEvent e) -> {
				if (!openExistingProject()) {
					showError();
				}
			});
			openProjectButton.setEnabled(creatingNew);
			if (!FeatureFlag.MSCREATOR.isEnabled()) {
				return;
			}
			comboPanel.add(openProjectButton, STRINGS[45]);
		}
	}

	/**
	 * Logs the translated error and shows it in a modal message box over this dialog.
	 */
	private void showError() {
		String errorMessage = Messages2.get(STRINGS[59]);
		Log.logger.error(errorMessage);
		JOptionPane.showMessageDialog(ProjectDialog2.this, errorMessage, STRINGS[67], JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Third row: name field, language combo, the default and custom location rows joined in one
	 * radio group, and the name status icon.
	 */
	private void buildLocationPanel() {
		{
			JPanel locationPanel = new JPanel();
			locationPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			contentPanel.add(locationPanel, STRINGS[114]);
			locationPanel.setLayout(new MigLayout("", STRINGS[82], STRINGS[72]));
			buildNamePanel(locationPanel);
			buildLanguagePanel(locationPanel);
			{
				defaultPanel = new JPanel();
				locationPanel.add(defaultPanel, STRINGS[5]);
				defaultPanel.setLayout(new MigLayout(STRINGS[18], STRINGS[30], STRINGS[117]));
				{
					defaultLocationRadio = new JRadioButton(Messages2.get(STRINGS[69]));
					defaultPanel.add(defaultLocationRadio, STRINGS[41]);
					locationGroup.add(defaultLocationRadio);
					// Toggling a location revalidates the target directory at once; the custom
					// radio starts selected.
					defaultLocationRadio.addActionListener((ActionEvent e) -> {
						fullPathField.setEnabled(defaultLocationRadio.isSelected());
						validateFields(true);
					});
					defaultLocationRadio.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
					defaultLocationRadio.setVerticalAlignment(SwingConstants.TOP);
					defaultLocationRadio.setText(Messages2.get(STRINGS[27]));
				}
				{
					defaultIconLabel = new JLabel("");
					defaultPanel.add(defaultIconLabel, STRINGS[35]);
					defaultIconLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[81], 12));
				}
				{
					fullPathField = new JTextField("");
					// Both path fields are read-only displays; their text is rewritten by
					// updateDisplayedPaths.
					styleReadOnlyField(fullPathField, STRINGS[109]);
					defaultPanel.add(fullPathField, STRINGS[42]);
				}
			}
			{
				customPanel = new JPanel();
				locationPanel.add(customPanel, STRINGS[102]);
				customPanel.setLayout(new MigLayout(STRINGS[101], STRINGS[48], STRINGS[93]));
				{
					customLocationRadio = new JRadioButton(Messages2.get(STRINGS[63]));
					customPanel.add(customLocationRadio, STRINGS[80]);
					customLocationRadio.addActionListener((ActionEvent e) -> {
						customPathField.setEnabled(customLocationRadio.isSelected());
						validateFields(true);
					});
					customLocationRadio.setSelected(true);
					locationGroup.add(customLocationRadio);
					customLocationRadio.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
					customLocationRadio.setVerticalAlignment(SwingConstants.TOP);
				}
				{
					customIconLabel = new JLabel("");
					customIconLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[81], 12));
					customPanel.add(customIconLabel, STRINGS[35]);
				}
				{
					customPathField = new JTextField("");
					styleReadOnlyField(customPathField, STRINGS[15]);
					customPanel.add(customPathField, STRINGS[32]);
				}
				{
					// This is the button to pick a custom path
					browseButton = new JButton("");
					browseButton.setIcon(IconLoader.load(ICON_PATH, STRINGS[107], 16));
					customPanel.add(browseButton, STRINGS[105]);
					browseButton.setToolTipText(Messages2.get(STRINGS[21]));
					browseButton.addActionListener((ActionEvent e) -> {
						browseDirectory();
					});
				}
			}
			{
				pathStatusLabel = new JLabel("");
				pathStatusLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[81], 12));
				locationPanel.add(pathStatusLabel, STRINGS[111]);
			}
		}
	}

	/**
	 * Starts the directory chooser at the custom path shown; on cancel selectedPath stays
	 * unchanged and nothing is revalidated.
	 */
	private void browseDirectory() {
		String pathname = customPathField.getText();
		final File fullPath = new File(pathname);
		JFileChooser chooser = new ExtendedFileChooser(fullPath);
		chooser.setDialogTitle(Messages2.get(STRINGS[79]));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		int returnVal = chooser.showOpenDialog(ProjectDialog2.this);
		File selectedDir = null;

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			selectedDir = chooser.getSelectedFile();
		}

		if (null == selectedDir) {
			return;
		}

		// Stored as an absolute path so resolveLocationName returns the full directory the user
		// picked.
		selectedPath = selectedDir.getAbsolutePath();
		updateDisplayedPaths();
		validateFields(true);
	}

	/**
	 * Builds the name label and field; NameKeyListener receives this dialog so key events can
	 * reach it.
	 */
	private void buildNamePanel(JPanel locationPanel) {
		{
			nameField = new JTextField("");
			boolean isLegacy = AppUtils.isLegacyMode();

			nameField.setHorizontalAlignment(SwingConstants.CENTER);
			nameField.setToolTipText(Messages2.get(STRINGS[113]));
			nameField.addKeyListener(new NameKeyListener(this));
			{
				nameLabel = new JLabel(Messages2.get(STRINGS[29]));
				nameLabel.setFont(new Font(FONT_NAME, Font.BOLD, 12));
				locationPanel.add(nameLabel, STRINGS[7]);
			}
			// When the registry label is blank the default name is written first; in legacy mode
			// it stays, otherwise the label's text is written over it.
			String label = projectManager.getLabel();
			String defaultName = settings.getDefaultProjectName();
			boolean nameSet = false;
			if (CollectionUtil.isBlank(label)) {
				nameField.setText(defaultName);
				nameSet = isLegacy;
			}
			if (!nameSet) {
				nameField.setText(label);
			}
			nameField.setFont(new Font(FONT_NAME, Font.BOLD, 14));
			nameField.setColumns(10);
			locationPanel.add(nameField, STRINGS[90]);
		}
	}

	/**
	 * The language combo's listener ignores events until initialized, then switches both message
	 * locales and reruns updateTexts, which relabels every control and revalidates.
	 */
	private void buildLanguagePanel(JPanel locationPanel) {
		languageSelector = new TypeComboBox();
		languageSelector.setVisible(true);
		languageSelector.addActionListener((ActionEvent event) -> {
			if (initialized) {
				this.languageCode = languageSelector.getSelectedKey();
				Locale locale = new Locale(languageCode);
				Messages2.setLocale(locale);
				LocaleManager.setLocale(locale);
				updateTexts();
			}
		});
		locationPanel.add(languageSelector, STRINGS[3]);
	}

	/**
	 * Turns a text field into a borderless, transparent, non-editable display; the tooltip
	 * argument is a message key, not literal text.
	 */
	private void styleReadOnlyField(JTextField field, String tooltip) {
		field.setEditable(false);
		field.setBorder(null);
		field.setBackground(null);
		field.setOpaque(false);
		field.setFont(new Font(FONT_NAME, Font.PLAIN, 11));
		field.setColumns(10);
		field.setToolTipText(Messages2.get(tooltip));
	}

	private void buildButtons() {
		JPanel buttonPanel = new JPanel();
		{
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPanel, STRINGS[13]);
			// Cancel clears the name, project and success flag before disposing, so callers see no
			// selection.
			cancelButton = new JButton(Messages2.get(STRINGS[89]), IconLoader.load(ICON_PATH, STRINGS[84], 12));
			cancelButton.addActionListener((ActionEvent e) -> {
				projectName = "";
				project = null;
				success = false;
				setVisible(false);
				dispose();
			});
			cancelButton.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
			cancelButton.setActionCommand(STRINGS[20]);
			buttonPanel.add(cancelButton);
		}
		{
			String labelId = this.advancedMode ? STRINGS[94] : STRINGS[91];
			okButton = new JButton(Messages2.get(labelId), IconLoader.load(ICON_PATH, STRINGS[81], 12));
			okButton.addActionListener((ActionEvent e) -> {
				submitProject();
			});
			okButton.setFont(new Font(FONT_NAME, Font.BOLD, 14));
			// OK starts disabled; only validateFields and updateControls enable it.
			okButton.setEnabled(false);
			okButton.setActionCommand(STRINGS[22]);
			buttonPanel.add(okButton);
			// As default button, Enter triggers submitProject whenever OK is enabled.
			getRootPane().setDefaultButton(okButton);
		}
	}

	/**
	 * The combo is editable and enabled only for a new project, so in edit mode it just shows the
	 * current project.
	 */
	private void buildCombo() {
		projectCombo = new JComboBox<>();
		projectCombo.setEditable(creatingNew);
		projectCombo.setEnabled(creatingNew);
		comboPanel.add(projectCombo, STRINGS[112]);
		populateCombo();
	}

	/**
	 * In new-project mode the combo lists the registry's sorted entries and gets a plain renderer,
	 * an editor, a change listener and drop bindings on both the panel and the combo; in edit mode
	 * it holds only the current project's descriptor.
	 */
	private void populateCombo() {
		boolean plain = AppUtils.isPlainMode();
		Vector<ProjectDescriptor> projects = new Vector<>();
		boolean addCurrent = !creatingNew;
		if (creatingNew) {
			projectCombo.setRenderer(new BasicComboBoxRenderer());
			projectCombo.setEditor(new ComboEditor());
			projectCombo.addActionListener((ActionEvent e) -> {
				updateControls();
			});
			// Files dropped on the panel or on the combo go through openPath(File[]), which opens
			// the first one.
			new ComboBinding(comboPanel, ProjectDialog2.this::openPath);
			new ComboBinding(projectCombo, this::openPath);
			List<ProjectDescriptor> available = projectManager.sortedEntries();
			if (available != null) {
				if (plain) {
					Iterator<ProjectDescriptor> iterator = available.iterator();
					do {
						projects.add(iterator.next());
					} while (iterator.hasNext());
					addCurrent = true;
				} else {
					for (ProjectDescriptor descriptor : available) {
						projects.add(descriptor);
					}
				}
			}
		}
		if (addCurrent) {
			ProjectDescriptor entry = projectManager.getOrCreate(settings, project);
			if (entry != null) {
				projects.add(entry);
			}
		}
		DefaultComboBoxModel<ProjectDescriptor> model = new DefaultComboBoxModel<>(projects);
		projectCombo.setModel(model);
		// Index 0 is selected during construction while initialized is false, so the listener's
		// updateControls call returns without validating.
		if (!projects.isEmpty()) {
			projectCombo.setSelectedIndex(0);
		}
	}

	// files dropped on the list: the first one's path is opened
	private void openPath(File[] files) {
		if (files.length > 0) {
			openPath(files[0].getPath());
		}
	}

	/**
	 * Blank paths are ignored; any other path is loaded as a project folder.
	 */
	private void openPath(String path) {
		if (CollectionUtil.isBlank(path)) {
			return;
		}
		loadProject(Paths.get(path));
	}

	/**
	 * Replaces project with an entry built from the folder and moves its descriptor to the top of
	 * the combo.
	 */
	private void loadProject(Path path) {
		project = AppEntry.fromPath(path, false);
		// Checked before getOrCreate so it reflects whether the registry already knew this
		// project.
		boolean missing = projectManager.findEntry(settings.getName(), project) == null;
		ProjectDescriptor descriptor = projectManager.getOrCreate(settings, project);
		descriptor.setPath(project.getPath());
		// For a known project the stored custom directory and default-location choice are
		// restored.
		if (!missing) {
			selectedPath = descriptor.getDescription();
			defaultLocationRadio.setSelected(descriptor.isEnabled());
			customLocationRadio.setSelected(!descriptor.isEnabled());
		}
		// Combo events from the remove and insert are ignored; finally restores the flag even if
		// the combo throws.
		initialized = false;
		try {
			projectCombo.removeItem(descriptor);
			projectCombo.insertItemAt(descriptor, 0);
		} finally {
			initialized = true;
		}

		// With initialized restored, the action event from this selection reaches updateControls
		// in new-project mode.
		projectCombo.setSelectedIndex(0);
	}

	/**
	 * Returns false when the chooser is cancelled or the chosen file can't be loaded as an
	 * AppEntry; the button then shows the error box.
	 */
	private boolean openExistingProject() {
		Path start = currentPath();
		File file = FileDialogs.choose(DialogMode.OPEN_ONE, start.toFile(), new Messages(STRINGS[53]));
		if (file == null) {
			return false;
		}
		if (Options.load(file.toPath(), AppEntry.class, AppEntry.PATH_FIELD) == null) {
			return false;
		}
		File projectFile = AppUtils.findProjectFile(file, false);
		openFile(projectFile);
		return true;
	}

	/**
	 * The container folder is the file's parent; it is shown in the combo editor and loaded, and
	 * since loadProject replaces project with the folder's entry, save acts on that entry.
	 */
	private void openFile(File file) {
		if (file == null) {
			return;
		}
		project = AppEntry.fromPath(file.toPath(), true);
		Path containerPath = file.toPath().getParent();
		projectCombo.getEditor().setItem(containerPath.toString());
		loadProject(containerPath);
		project.save();
		updateDisplayedPaths();
	}

	/**
	 * Offers a single-file dialog filtered to project files; a chosen directory is resolved to the
	 * project file inside it, and a cancel returns false without changes.
	 */
	private boolean browseProjectFile() {
		Path start = currentPath();
		List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(new ExtensionFilter(Messages2.get(STRINGS[54]), new String[] {STRINGS[71]}));
		FileDialogResult selection = FileDialogs.showFileDialog(DialogMode.OPEN_ONE,
				start.toFile(), "", filters, null,
				new Messages(STRINGS[92]));
		if (!selection.isConfirmed()) {
			return false;
		}
		File file = selection.getFile();
		if (file.isDirectory()) {
			file = AppUtils.findProjectFile(file, false);
		}
		File projectFile = file;
		openFile(projectFile);
		return true;
	}

	/**
	 * True only for an existing directory whose project file is found and exists; an empty path
	 * gives false.
	 */
	private boolean isProjectDirectory(Path dir) {
		if (CollectionUtil.isEmptyPath(dir)) {
			return false;
		}
		File containerDir = dir.toFile();
		if (!containerDir.isDirectory()) {
			return false;
		}
		File projectFile = AppUtils.findProjectFile(containerDir, false);
		return projectFile != null && projectFile.exists();
	}

	/**
	 * Runs from updateControls on each combo change: a valid folder is loaded, saved and shown,
	 * otherwise nothing changes and false is returned.
	 */
	private boolean openProjectFolder() {
		Path path = currentPath();
		if (isProjectDirectory(path)) {
			loadProject(path);
			project.save();
			updateDisplayedPaths();
			return true;
		}
		return false;
	}

	/**
	 * Order of precedence: the combo editor's text, then the selected descriptor's path, then
	 * AppDirs.DEFAULT_PATH; a non-empty typed path wins even over a selected entry.
	 */
	private @NonNull Path currentPath() {
		ProjectDescriptor selectedProject = selectedProject();
		String editorValue = projectCombo.getEditor().getItem().toString();
		Path path = Paths.get(editorValue);
		if (!CollectionUtil.isEmptyPath(path)) {
			return path;
		}
		if (selectedProject != null) {
			return selectedProject.getPath();
		}
		return AppDirs.DEFAULT_PATH;
	}

	/**
	 * The editable combo can hold typed text instead of a descriptor, so any other item gives
	 * null.
	 */
	private ProjectDescriptor selectedProject() {
		ProjectDescriptor selectedProject = null;
		Object selectedItem = projectCombo.getSelectedItem();
		if (selectedItem instanceof ProjectDescriptor) {
			selectedProject = (ProjectDescriptor) selectedItem;
		}
		return selectedProject;
	}

	/**
	 * A valid project shows its name and location in black with its tooltip icon; otherwise a red
	 * placeholder title with the icon hidden; in plain mode the second branch always runs and
	 * overrides the first.
	 */
	private void updateStatus(boolean valid) {
		boolean plain = AppUtils.isPlainMode();
		String tooltipText = null;
		Color color = null;
		if (valid) {
			tooltipText = Messages2.get(STRINGS[50]);
			color = Color.BLACK;
			statusIconLabel.setIcon(IconLoader.load(STRINGS[78], STRINGS[24], 12));
			projectTitle = project.getName() + STRINGS[31] + project.getLocation();
			projectIconLabel.setVisible(true);
			projectIconLabel.setToolTipText(HtmlToolTip.buildHtml(project));
		}
		if (!valid || plain) {
			tooltipText = Messages2.get(STRINGS[85]);
			color = Color.RED;
			statusIconLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[44], 12));
			projectTitle = Messages2.get(STRINGS[100]);
			projectIconLabel.setVisible(false);
		}
		statusIconLabel.setToolTipText(tooltipText);
		titleLabel.setForeground(color);
		titleLabel.setText(projectTitle);
		titleLabel.setToolTipText(tooltipText);
		projectCombo.setForeground(color);
		projectCombo.setToolTipText(tooltipText);
	}

	/**
	 * Applies the settings' name lock and simple mode: simple mode hides the custom row when the
	 * default location applies and the default row otherwise.
	 */
	private void updateVisibility() {
		boolean isLegacy = AppUtils.isLegacyMode();
		if (!initialized) {
			return;
		}
		nameField.setEditable(!settings.isNameLocked());
		boolean useDefault = settings.isDefaultLocation(this.project);

		defaultLocationRadio.setSelected(useDefault);
		if (useDefault) {
			customPanel.setVisible(!this.settings.isSimpleMode());
			if (isLegacy) {
				return;
			}
		}
		defaultPanel.setVisible(!this.settings.isSimpleMode());
	}

	/**
	 * Order matters: openProjectFolder may replace project, so the status and paths are refreshed
	 * after it, and name validation runs before the location check that depends on it.
	 */
	private void updateControls() {
		if (!initialized) {
			return;
		}
		fullPathField.setEnabled(defaultLocationRadio.isSelected());
		customPathField.setEnabled(customLocationRadio.isSelected());
		browseButton.setEnabled(customLocationRadio.isSelected());

		boolean projectValid = openProjectFolder();
		updateStatus(projectValid);
		updateDisplayedPaths();
		boolean nameValid = validateName();
		boolean valid = validateFields(projectValid && nameValid);
		// OK needs a valid project folder, a valid name and a usable target directory.
		okButton.setEnabled(projectValid && nameValid && valid);
	}

	/**
	 * Revalidates without loading: it uses isProjectDirectory instead of openProjectFolder, so the
	 * current project is neither replaced nor saved.
	 */
	final void refreshOkState() {
		validateFields(validateName() && isProjectDirectory(currentPath()));
	}

	/**
	 * With includeProject false, or before initialization, every location control and OK are
	 * disabled and false is returned; otherwise only the selected location is checked and OK
	 * follows the result.
	 */
	private boolean validateFields(boolean includeProject) {
		boolean plain = AppUtils.isPlainMode();
		if (!initialized) {
			return false;
		}
		fullPathField.setEnabled(defaultLocationRadio.isSelected());
		customPathField.setEnabled(customLocationRadio.isSelected());
		browseButton.setEnabled(customLocationRadio.isSelected());

		if (includeProject) {
			defaultLocationRadio.setEnabled(true);
			customLocationRadio.setEnabled(true);
			boolean selectedDefaultDirectory = defaultLocationRadio.isSelected();

			defaultIconLabel.setVisible(selectedDefaultDirectory);
			customIconLabel.setVisible(!selectedDefaultDirectory);
			setPathEnabled(!selectedDefaultDirectory);
			boolean valid;
			if (selectedDefaultDirectory) {
				// Outside plain mode the default location decides alone and the custom check below
				// is skipped.
				valid = validateLocation(selectedDefaultDirectory, defaultIconLabel);
				if (!plain) {
					okButton.setEnabled(valid);
					return valid;
				}
			}
			valid = validateLocation(selectedDefaultDirectory, customIconLabel);
			if (!plain) {
				okButton.setEnabled(valid);
				return valid;
			}
		}
		defaultLocationRadio.setEnabled(false);
		fullPathField.setEnabled(false);
		defaultIconLabel.setVisible(false);
		customLocationRadio.setEnabled(false);
		customPathField.setEnabled(false);
		browseButton.setEnabled(false);
		customIconLabel.setVisible(false);
		okButton.setEnabled(false);
		return false;
	}

	/**
	 * Disables the side that isn't chosen: true (custom chosen) turns off the default path and
	 * icon, false turns off the custom path, browse button and icon; in plain mode both sides go
	 * off.
	 */
	private void setPathEnabled(boolean enabled) {
		boolean plain = AppUtils.isPlainMode();
		if (enabled) {
			fullPathField.setEnabled(false);
			defaultIconLabel.setVisible(false);
			if (!plain) {
				return;
			}
		}
		customPathField.setEnabled(false);
		browseButton.setEnabled(false);
		customIconLabel.setVisible(false);
	}

	/**
	 * Validates the default or custom directory and shows the outcome on msgField and the OK
	 * button: an existing directory passes only if writable, a missing one passes because
	 * submitProject creates it, and a failure shows the error icon.
	 */
	private boolean validateLocation(boolean useDefault, JLabel msgField) {
		boolean plain = AppUtils.isPlainMode();
		boolean rtn = false;
		File directory = null;
		if (useDefault) {
			directory = defaultPath().toFile();
		} else {
			directory = customPath().toFile();
		}

		if (null != directory) {
			okButton.setText(advancedMode ? Messages2.get(STRINGS[11]) : Messages2.get(STRINGS[33]));
			boolean exists = directory.exists();
			if (exists) {
				msgField.setIcon(IconLoader.load(ICON_PATH, STRINGS[81], 12));
				msgField.setToolTipText(Messages2.get(STRINGS[17]));
				okButton.setIcon(IconLoader.load(ICON_PATH, STRINGS[81], 12));
				// Directory exists
				rtn = directory.canWrite();
			}
			if (!exists || plain) {
				msgField.setIcon(IconLoader.load(ICON_PATH, STRINGS[25], 12));
				msgField.setToolTipText(Messages2.get(STRINGS[106]));
				okButton.setIcon(IconLoader.load(ICON_PATH, STRINGS[25], 12));
				// Directory may be created
				rtn = true;
			}
		}
		if (!rtn) {
			msgField.setIcon(IconLoader.load(ICON_PATH, STRINGS[36], 12));
			msgField.setToolTipText(Messages2.get(STRINGS[39]));
		}
		return rtn;
	}

	/**
	 * A blank name shows the error icon; in legacy mode it returns false, otherwise it goes on
	 * with the blank text.
	 */
	private boolean validateName() {
		boolean isLegacy = AppUtils.isLegacyMode();
		String fieldName = nameField.getText();

		if (fieldName.trim().equals("")) {
			// Field is blank
			pathStatusLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[36], 12));
			pathStatusLabel.setToolTipText(Messages2.get(STRINGS[65]));
			if (isLegacy) {
				return false;
			}
		}
		// The sanitized name is written back to the field and remembered in the settings, so the
		// user sees what will be saved.
		projectName = AppConfig.sanitize(fieldName);
		settings.setLastProjectName(projectName);
		nameField.setText(projectName);

		// Check for duplicate files
		boolean duplicate = project != null
				&& RecordRegistry.isDuplicate(settings.getStorageRoot(), settings.getProjectRoot(), project);
		if (duplicate) {
			pathStatusLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[81], 12));
			pathStatusLabel.setToolTipText(Messages2.get(STRINGS[56]) + projectName + Messages2.get(STRINGS[43]));
		}
		// Outside legacy mode the second status icon and tooltip always replace the duplicate
		// warning.
		if (!duplicate || !isLegacy) {
			pathStatusLabel.setIcon(IconLoader.load(ICON_PATH, STRINGS[99], 12));
			pathStatusLabel.setToolTipText(Messages2.get(STRINGS[10]) + projectName + Messages2.get(STRINGS[28]));
		}

		// The name can change the resolved paths, so both path fields are refreshed; the method
		// then reports success.
		updateDisplayedPaths();
		return true;
	}

	private void updateDisplayedPaths() {
		customPathField.setText(customPath().toString());
		fullPathField.setText(defaultPath().toString());
	}

	/**
	 * Without a project, outside plain mode, falls back to AppDirs.DEFAULT_PATH; otherwise the
	 * settings resolve the project's own path.
	 */
	private Path defaultPath() {
		boolean plain = AppUtils.isPlainMode();
		if (project == null) {
			if (!plain) {
				return AppDirs.DEFAULT_PATH;
			}
		}
		Path defaultPath = settings.resolvePath(project, false, project.getPath().toString());
		return defaultPath;
	}

	/**
	 * Resolves the chosen or default location name against the current project through the
	 * settings.
	 */
	private Path customPath() {
		String fieldName = resolveLocationName();
		return settings.resolvePath(project, false, fieldName);
	}

	private String resolveLocationName() {
		if (!CollectionUtil.isBlank(selectedPath)) {
			return selectedPath;
		}
		return settings.getDefaultLocationName();
	}

	/**
	 * An empty locale language falls back to a fixed table entry, so the language combo always
	 * gets a key.
	 */
	private void updateTexts() {
		boolean plain = AppUtils.isPlainMode();
		language = Messages.getLocale().getLanguage();
		if (language.equals("")) {
			language = STRINGS[23];
		}
		languageCode = language;
		setTitle(advancedMode
				? Messages2.get(STRINGS[118])
				: Messages2.get(STRINGS[115]));
		String formatString;
		formatString = Messages2.get(STRINGS[2]);

		// The info text's format placeholder takes the license bundle's name, or a fixed fallback
		// when there is no license checker or in plain mode.
		LicenseChecker license = this.settings.getLicenseChecker();
		if (license != null) {
			Bundle bundle = license.getBundle();
			formatString = String.format(formatString, Messages.format(bundle.getKey(), new Object[0]) + " ");
		}
		if (license == null || plain) {
			formatString = String.format(formatString, Messages.format(STRINGS[96], new Object[0]) + " ");
		}
		infoLabel.setText(formatString);
		versionLabel.setToolTipText(Messages2.get(STRINGS[74]) + settings.getVersionInfo());
		openFileButton.setToolTipText(Messages2.get(STRINGS[103]));
		if (this.openProjectButton != null) {
			openProjectButton.setToolTipText(Messages2.get(STRINGS[6]));
		}
		nameField.setToolTipText(Messages2.get(STRINGS[8]));
		nameLabel.setText(Messages2.get(STRINGS[58]));
		fullPathField.setToolTipText(Messages2.get(STRINGS[61]));
		browseButton.setToolTipText(Messages2.get(STRINGS[55]));
		customPathField.setToolTipText(Messages2.get(STRINGS[75]));
		cancelButton.setText(Messages2.get(STRINGS[62]));
		okButton.setText(Messages2.get(STRINGS[68]));
		defaultLocationRadio.setText(Messages2.get(STRINGS[9]));
		customLocationRadio.setText(Messages2.get(STRINGS[47]));

		// Relabeling can change button texts and icons, so the whole validation is rerun last.
		updateControls();
	}

	/**
	 * Saves the selections and closes the dialog.
	 */
	private void submitProject() {
		boolean plain = AppUtils.isPlainMode();
		try {
			if (!CollectionUtil.isBlank(languageCode)) {
				AppRegistry.save(languageCode);
			}
			settings.save();
			projectName = nameField.getText().trim();
			projectManager.setLabel(projectName);
			Path directory = defaultLocationRadio.isSelected() ? defaultPath() : customPath();
			File directoryFile = directory.toFile();

			boolean checkContents = true;
			// A missing directory is created first; outside plain mode a newly created one skips
			// the contents check.
			if (!directoryFile.exists()) {
				directoryFile.mkdirs();
				checkContents = plain;
			}
			if (checkContents) {
				// A non-empty directory asks for confirmation when the settings require it; Cancel
				// switches the target to AppDirs.DEFAULT_PATH instead of aborting.
				if (directoryFile.list().length > 0
						&& settings.isConfirmOverwrite()) {
					//target directory contains files
					String msg = Messages2.get(STRINGS[16]) + "\n" + directory + "\n" + Messages2.get(STRINGS[46]);
					System.out.println(msg);
					if (JOptionPane.showConfirmDialog(
							this,
							msg,
							Messages2.get(STRINGS[70]), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
						directory = AppDirs.DEFAULT_PATH;
					}
				}
			}
			// Records the directory and location choice on the project's descriptor; a custom
			// location also becomes the last-used path and the descriptor's description.
			if (!CollectionUtil.isEmptyPath(directory)) {
				projectManager.setLabel(projectName);
				ProjectDescriptor entry = projectManager.getOrCreate(settings, project);

				entry.setDirectory(directory);
				entry.setEnabled(defaultLocationRadio.isSelected());
				if (defaultLocationRadio.isSelected()) {
					settings.setLastPath(ProjectPathKey.PROJECT_PATH.getKey());
				}
				if (!defaultLocationRadio.isSelected() || plain) {
					String customDir = resolveLocationName();
					settings.setLastPath(customDir);
					entry.setDescription(customDir);
				}
				// Success is set only here, right before the dialog closes.
				success = true;
				setVisible(false);
				dispose();
			}
		} catch (HeadlessException ex) {
			setVisible(false);
			Log.logger.debug(Log.format(ex));
			System.exit(-1);
		}
	}

	//ChangeObserver interface implementation
	@Override
	public void onProjectChanged(DataEvent event) {
	}

}
