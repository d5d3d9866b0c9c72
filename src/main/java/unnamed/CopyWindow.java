/*
 * Builds and runs a Swing window that lets the user pick a source folder and a destination folder,
 * estimates the space a copy needs, and copies a scanned list of archives while showing progress
 * for each file and for the whole run. Choosing or typing a source runs validateSource, which
 * scans the folder through an ImageSet and may suggest a destination. validateDestination reads
 * the free space on the destination's root and calls updateSpaceInfo to compare it with the
 * estimate. The start button is enabled only when both checks pass. It runs startCopy off the
 * event thread, which gathers the option settings and hands them to copyFiles.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import model.Range;
import net.miginfocom.swing.MigLayout;

/**
 * Main frame. The constructor builds every panel and shows the frame. The fields hold the widgets
 * and the state that the validators and the copy methods read.
 */
public class CopyWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by main and used as the parent of dialogs and the file chooser.
	 */
	private static CopyWindow instance;
	/**
	 * Result of the last successful source scan. Each valid source replaces it, and the start
	 * button reads its archive list from here.
	 */
	private ImageSet copyTask = null;

	private static JButton browseSourceButton;
	private static JButton startButton;
	private static JButton exitButton;

	private GaugeWidget fileProgress;
	private GaugeWidget totalProgress;
	private static JTextField sourcePathField;
	/**
	 * Created in main only after the frame is built, so the browse buttons depend on main having
	 * finished.
	 */
	private static ExtendedFileChooser fileChooser;
	/**
	 * Remembers the folder last used to open the chooser. It is updated only while the current
	 * source is valid.
	 */
	private static String lastDirectory = "";
	private static JLabel sourceInfoLabel;
	private static JPanel destPanel;
	static JLabel pathStatusLabel;
	private JScrollPane logScroll;
	private LogArea logArea;
	private JPanel logPanel;
	/**
	 * Fixed pool with one thread per available processor.
	 */
	private static final ExecutorService executor = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	private JPanel sourcePanel;
	private JLabel destFreeLabel;
	private JLabel destInfoLabel;
	private JSpinner reserveSpinner;

	private JLabel reserveUnitLabel;
	private JRadioButton copyModeRadio;
	private JRadioButton moveModeRadio;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JTextField destPathField;
	private JLabel destPathLabel;
	private JLabel sourceSpaceLabel;
	private JButton browseDestButton;
	private JPanel filterPanel;
	private GaugeWidget scanProgress;
	PrefixCountLabel typeFilter1;
	private PrefixCountLabel typeFilter2;
	PrefixCountLabel typeFilter3;
	PrefixCountLabel typeFilter4;
	PrefixCountLabel typeFilter5;
	PrefixCountLabel typeFilter6;
	PrefixCountLabel typeFilter7;
	private JLabel destSpaceLabel;
	private JPanel destInfoPanel;
	private final ButtonGroup modeGroupAlt = new ButtonGroup();

	/**
	 * Results of the last validateSource and validateDestination. The start button is enabled only
	 * when both are true.
	 */
	private boolean sourceValid = false;
	private boolean destValid = false;

	/**
	 * Usable bytes on the destination's root, refreshed by validateDestination. requiredBytes
	 * holds the estimate computed by updateSpaceInfo.
	 */
	private long freeBytes = 0;
	private long requiredBytes = 0;

	/**
	 * Multipliers for updateSpaceInfo: overheadFactor scales the file count, and sizeMultiplier
	 * and extraMultiplier scale totalBytes.
	 */
	private float overheadFactor = 1.5f;
	private float sizeMultiplier = 28.0f;
	private float extraMultiplier = 1.0f;

	/**
	 * Read by updateSpaceInfo. They are package-private, so code in the same package can update
	 * them.
	 */
	int fileCount = 0;
	long totalBytes = 0;
	/**
	 * While this is false, validateSource overwrites the destination field with a suggested folder
	 * next to the source.
	 */
	private boolean destUserSet = false;
	/**
	 * True while startCopy runs. confirmExit asks for confirmation only when this is set.
	 */
	boolean copying = false;
	private JSpinner splitSpinner;

	private JLabel splitUnitLabel;
	private JCheckBox splitCheckBox;
	private JCheckBox reserveCheckBox;
	private JPanel reservePanel;
	/**
	 * Powers of ten indexed by exponent. appendDecimal checks entries 4 down to 1 to count the
	 * leading zeros of a fractional part.
	 */
	private static final int[] powersOfTen = { 1, 10, 100, 1000, 10000, 100000, 1000000 };
	private JCheckBox extraCheckBox;
	private JPanel optionsPanel;
	JCheckBox includeSubdirsBox;
	JCheckBox preserveDatesBox;
	JCheckBox deleteSourceBox;
	private JCheckBox verifyBox;
	private JRadioButton copyOptionRadio;
	private JRadioButton moveOptionRadio;
	private final ButtonGroup optionGroup = new ButtonGroup();
	private JComboBox<String> modeCombo;
	JPanel modePanel;
	/**
	 * Text table filled once by the static initializer and read by index everywhere for labels,
	 * layout constraints, font names and messages.
	 */
	private final static String[] strings = new String[160];
	static {
		// String table: length-prefixed chunks in two parts, each char XORed with the part's key and a 7-entry mask
		String str = "";
		// j is the end of the current part, l the length of the next chunk and i1 the part's key.
		// k walks through the chunks and i counts the stored entries.
		int j = str.length();
		int l = 4;
		int i1 = 69;
		boolean secondPart = false;
		int i = 0;
		int k = -1;
		while (k + 1 < j) {
			k++;
			char[] ts = str.substring(k, k + l).toCharArray();
			for (int i2 = 0; i2 < ts.length; ++i2) {
				ts[i2] = ((char)(ts[i2] ^ (i1 ^ ((i2 % 7) == 0 ? 75 : ((i2 % 7) == 1 ? 9 : ((i2 % 7) == 2 ? 83 : ((i2 % 7) == 3 ? 96 : ((i2 % 7) == 4 ? 18 : ((i2 % 7) == 5 ? 61 : 115)))))))));
			}
			strings[i++] = new String(ts).intern();
			// After a chunk, k points at the character that holds the next chunk's length. When k
			// passes the end, the first part switches to the second part with its own key and
			// starting length, and the end of the second part stops the loop.
			k += l;
			if (k < j) {
				l = str.charAt(k);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			str = "";
			j = str.length();
			l = 13;
			i1 = 56;
			k = -1;
		}
	}
	/**
	 * Lays out the source, destination, log and bottom panels in a MigLayout content pane and
	 * makes the frame visible. The destination panel starts disabled until a source validates.
	 */
	public CopyWindow() {
		// Window-closing events go to WindowCloseListener, and EXIT_ON_CLOSE ends the process when
		// the frame closes.
		this.addWindowListener(new WindowCloseListener(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				CopyWindow.class.getResource(strings[72])));
		setTitle(strings[149]);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		getContentPane().setLayout(
				new MigLayout("", strings[144], strings[11]));

		sourcePanel = new JPanel();
		TitledBorder titledBorder2 = new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), strings[59],
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
		titledBorder2.setTitleFont(titledBorder2.getTitleFont().deriveFont(
				Font.BOLD | Font.ITALIC));
		sourcePanel.setBorder(titledBorder2);
		getContentPane().add(sourcePanel, strings[18]);
		sourcePanel.setLayout(new MigLayout("", strings[117], strings[129]));
		// The binding passes a File array to setSourceFromFiles, which uses only the first entry.
		// The source field below is bound the same way.
		new ComboBinding(sourcePanel, CaptionFactory.create(Color.BLUE,
				titledBorder2.getTitle()), true,
				(File[] files) -> {
					setSourceFromFiles(files);
				});
		JLabel sourcePathLabel = new JLabel(strings[141]);
		sourcePanel.add(sourcePathLabel, strings[157]);

		scanProgress = new GaugeWidget();
		sourcePanel.add(scanProgress, strings[19]);

		pathStatusLabel = new JLabel(strings[86]);
		sourcePanel.add(pathStatusLabel, strings[31]);
		pathStatusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		sourcePathField = new JTextField();
		sourcePanel.add(sourcePathField, strings[40]);
		sourcePathField.setFont(new Font(strings[35], Font.PLAIN, 10));
		// Key presses in the source field go to PathKeyListener2, which is given this frame.
		sourcePathField.addKeyListener(new PathKeyListener2(this));
		sourcePathField.setColumns(10);
		new ComboBinding(sourcePathField, (File[] files) -> {
			setSourceFromFiles(files);
		});
		browseSourceButton = new JButton(strings[91]);
		sourcePanel.add(browseSourceButton, strings[70]);

		browseSourceButton.addActionListener(event -> {
			chooseSource();
		});
		copyModeRadio = new JRadioButton(strings[5]);
		copyModeRadio.setSelected(true);
		modeGroup.add(copyModeRadio);
		sourcePanel.add(copyModeRadio, strings[102]);
		// Selecting the copy mode restyles the toggles and refreshes spinner visibility through
		// updateControls.
		copyModeRadio.addActionListener((ActionEvent event) -> {
			updateControls(copyModeRadio);
		});
		filterPanel = new JPanel();
		filterPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		sourcePanel.add(filterPanel, strings[134]);
		// Seven labels in a centred flow. FlowLayout is set after the adds and ignores their
		// constraint arguments.
		typeFilter1 = new PrefixCountLabel(strings[138]);
		filterPanel.add(typeFilter1, strings[44]);
		typeFilter2 = new PrefixCountLabel(strings[143]);
		filterPanel.add(typeFilter2, strings[115]);
		typeFilter3 = new PrefixCountLabel(strings[103]);
		filterPanel.add(typeFilter3, strings[152]);
		typeFilter4 = new PrefixCountLabel(strings[128]);
		filterPanel.add(typeFilter4, strings[116]);
		typeFilter5 = new PrefixCountLabel(strings[123]);
		filterPanel.add(typeFilter5, strings[142]);
		typeFilter6 = new PrefixCountLabel(strings[146]);
		filterPanel.add(typeFilter6, strings[49]);

		typeFilter7 = new PrefixCountLabel(strings[88]);
		filterPanel.add(typeFilter7, strings[67]);

		filterPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));

		destPanel = new JPanel();

		JLabel destPanelLabel = new JLabel(strings[156]);
		destPanelLabel.setOpaque(true);
		destPanelLabel.setFont(destPanelLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		// LabelBorder gets the heading label, the panel and an etched border to frame the
		// destination section.
		LabelBorder border2 = new LabelBorder(destPanelLabel, destPanel,
				BorderFactory.createEtchedBorder());
		destPanel.setBorder(border2);

		// Files delivered to the destination panel go to setDestFromFiles.
		new ComboBinding(destPanel,
				CaptionFactory.create(Color.BLUE, destPanelLabel.getText()),
				true, (File[] files) -> {
					setDestFromFiles(files);
				});
		getContentPane().add(destPanel, strings[158]);
		destPanel.setLayout(new MigLayout("", strings[9], strings[23]));

		destPathLabel = new JLabel(strings[81]);
		destPanel.add(destPathLabel, strings[43]);

		destPathField = new JTextField();
		destPathField.setFont(new Font(strings[35], Font.PLAIN, 10));
		destPathField.setColumns(10);
		// Key presses in the destination field go to DestKeyListener, which is given this frame.
		destPathField.addKeyListener(new DestKeyListener(this));
		destPanel.add(destPathField, strings[82]);

		browseDestButton = new JButton(strings[145]);
		browseDestButton.addActionListener(event -> {
			chooseDestination();
		});
		destPanel.add(browseDestButton, strings[69]);

		reservePanel = new JPanel();
		destPanel.add(reservePanel, strings[89]);
		reservePanel.setLayout(new MigLayout("", strings[51], strings[100]));

		reserveCheckBox = new JCheckBox(strings[48]);
		reserveCheckBox.addActionListener((ActionEvent event) -> {
			updateControls(reserveCheckBox);
		});
		reservePanel.add(reserveCheckBox, strings[24]);
		// Reserve is checked by default, so its spinner and unit label are shown once
		// updateControls runs.
		reserveCheckBox.setSelected(true);

		reserveSpinner = new JSpinner();
		reserveSpinner.setFont(new Font(strings[35], Font.BOLD, 11));
		reservePanel.add(reserveSpinner, strings[32]);
		// The reserve starts at 40, never goes below 0, has no upper limit and steps by 10.
		// startCopy reads it as whole gibibytes.
		reserveSpinner.setModel(new SpinnerNumberModel(
				new Integer(40),
				new Integer(0), null, new Integer(10)));
		reserveSpinner.setMinimumSize(new Dimension(50, 20));

		reserveUnitLabel = new JLabel("");
		reserveUnitLabel.setFont(new Font(strings[35], Font.BOLD, 11));
		reservePanel.add(reserveUnitLabel, strings[147]);

		splitCheckBox = new JCheckBox(strings[57]);
		// Splitting starts disabled and unchecked, so its spinner and label stay hidden.
		splitCheckBox.setEnabled(false);
		splitCheckBox.addActionListener((ActionEvent event) -> {
			updateControls(splitCheckBox);
		});
		reservePanel.add(splitCheckBox, strings[21]);

		splitSpinner = new JSpinner();
		splitSpinner.setFont(new Font(strings[35], Font.BOLD, 11));
		splitSpinner.setEnabled(false);
		reservePanel.add(splitSpinner, strings[93]);
		// The split value ranges from 1 to 50 in steps of 1, with a default of 3. startCopy
		// divides it by 1000, so 3 becomes a maxImageGb of 0.003.
		splitSpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));
		splitSpinner.setMinimumSize(new Dimension(50, 20));

		splitUnitLabel = new JLabel(strings[139]);
		splitUnitLabel.setFont(new Font(strings[35], Font.BOLD, 11));
		reservePanel.add(splitUnitLabel, strings[104]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[153]);
		logPanel.setLayout(new MigLayout(strings[14],
				strings[7], strings[47]));

		logArea = new LogArea();
		logArea.setFont(new Font(strings[12], Font.PLAIN, 11));
		logArea.setLineWrap(true);

		logScroll = new JScrollPane(logArea);

		logPanel.add(logScroll, strings[64]);

		JPanel bottomPanel = new JPanel();
		getContentPane().add(bottomPanel, strings[26]);
		bottomPanel.setLayout(new MigLayout(strings[78],
				strings[90], strings[92]));

		JPanel progressPanel = new JPanel();
		bottomPanel.add(progressPanel, strings[16]);

		progressPanel.setLayout(new MigLayout("", strings[39], strings[96]));
		sourceInfoLabel = new JLabel("");
		progressPanel.add(sourceInfoLabel, strings[97]);

		destInfoLabel = new JLabel(strings[159]);
		progressPanel.add(destInfoLabel, strings[56]);

		totalProgress = new GaugeWidget();

		progressPanel.add(totalProgress, strings[10]);

		destFreeLabel = new JLabel(strings[79]);
		progressPanel.add(destFreeLabel, strings[87]);

		fileProgress = new GaugeWidget();
		progressPanel.add(fileProgress, strings[37]);

		exitButton = new JButton(strings[61]);
		exitButton.addActionListener((ActionEvent event) -> {
			confirmExit();
		});

		startButton = new JButton(strings[65]);
		startButton.setEnabled(false);
		// runAsync runs the copy on the common pool so the event thread stays responsive. The
		// button is enabled only after a valid source, which is what sets copyTask.
		startButton.addActionListener(event -> {
			CompletableFuture.runAsync(
					() -> startCopy(copyTask.getImages()));
		});
		bottomPanel.add(startButton, strings[58]);

		startButton.setEnabled(false);
		bottomPanel.add(exitButton, strings[68]);

		destInfoPanel = new JPanel();
		destPanel.add(destInfoPanel, strings[118]);
		destInfoPanel.setLayout(new MigLayout(strings[78],
				strings[1], strings[121]));

		sourceSpaceLabel = new JLabel(strings[150]);
		destInfoPanel.add(sourceSpaceLabel, strings[115]);

		destSpaceLabel = new JLabel(strings[125]);
		destInfoPanel.add(destSpaceLabel, strings[20]);
		scanProgress.setVisible(false);

		// moveModeRadio does not exist yet at this point. updateButtonFont skips null buttons, so
		// only the controls built so far are styled.
		updateControls(copyModeRadio);

		// moveOptionRadio and copyOptionRadio form a second group, and moveOptionRadio starts
		// selected.
		moveOptionRadio = new JRadioButton(strings[50]);
		moveOptionRadio.setSelected(true);
		optionGroup.add(moveOptionRadio);
		sourcePanel.add(moveOptionRadio, strings[101]);

		moveModeRadio = new JRadioButton(strings[98]);
		moveModeRadio.setEnabled(false);
		// Selecting moveModeRadio in the shared group deselects copyModeRadio, so the frame opens
		// with move mode selected even though that button is disabled.
		moveModeRadio.setSelected(true);
		modeGroup.add(moveModeRadio);
		sourcePanel.add(moveModeRadio, strings[84]);

		copyOptionRadio = new JRadioButton(strings[45]);
		optionGroup.add(copyOptionRadio);
		sourcePanel.add(copyOptionRadio, strings[25]);
		moveModeRadio.addActionListener((ActionEvent event) -> {
			updateControls(moveModeRadio);
		});
		// The minimum size is fixed from the layout packed at this point, before the options panel
		// is added.
		this.pack();
		this.setMinimumSize(this.getSize());
		this.setLocationRelativeTo(null);
		// Destination controls stay disabled until validateSource succeeds.
		this.setPanelEnabled(destPanel, false);

		optionsPanel = new JPanel();
		destPanel.add(optionsPanel, strings[66]);
		optionsPanel.setLayout(new MigLayout("",
				strings[6], strings[96]));

		includeSubdirsBox = new JCheckBox(strings[73]);
		// Changing these options notifies CheckBoxListener and SettingListener, each of which is
		// given this frame.
		includeSubdirsBox.addActionListener(new CheckBoxListener(this));
		includeSubdirsBox.setSelected(true);
		optionsPanel.add(includeSubdirsBox, strings[24]);

		preserveDatesBox = new JCheckBox(strings[4]);
		preserveDatesBox.addActionListener(new SettingListener(this));
		optionsPanel.add(preserveDatesBox, strings[74]);

		modePanel = new JPanel();
		optionsPanel.add(modePanel, strings[83]);
		modePanel.setLayout(new MigLayout(strings[78],
				strings[53], strings[151]));

		deleteSourceBox = new JCheckBox(strings[127]);
		modePanel.add(deleteSourceBox, strings[155]);

		verifyBox = new JCheckBox(strings[124]);
		modePanel.add(verifyBox, strings[56]);

		modeCombo = new JComboBox<>();
		modePanel.add(modeCombo, strings[111]);
		modeCombo.addActionListener(new RefreshActionListener2(this));
		// Two fixed choices with the first selected. updateSpaceInfo compares the current choice,
		// ignoring case, with one table entry to decide how much to add.
		modeCombo.setModel(new DefaultComboBoxModel<>(new String[] { strings[108], strings[107] }));
		modeCombo.setSelectedIndex(0);
		modeCombo.setMaximumRowCount(2);
		modeCombo.setEditable(false);

		deleteSourceBox.addActionListener(new RefreshButtonListener(this));

		extraCheckBox = new JCheckBox(strings[54]);
		optionsPanel.add(extraCheckBox, strings[62]);

		// The mode panel's enabled state is set from preserveDatesBox, which starts unchecked.
		CaptionFactory.setContainerEnabled(modePanel, preserveDatesBox.isSelected());
		revalidate();
		setVisible(true);
	}

	/**
	 * Exits with status 2 when no copy is running, or when the user answers Yes, which is 0. No,
	 * or closing the dialog, leaves the window open.
	 */
	public void confirmExit() {
		int result = 0;
		if (copying) {
			result = JOptionPane.showConfirmDialog(instance,
					strings[2],
					strings[131],
					JOptionPane.YES_NO_OPTION);
		}
		if (result == 0) {
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			System.exit(2);
		}
	}

	/**
	 * Sets the JTattoo Aluminium theme properties and look and feel, logs startup, builds the
	 * frame and then creates the shared file chooser.
	 */
	public static void main(String[] args) {
		Properties properties = new Properties();
		properties.put(strings[29], "");
		properties.put(strings[135], strings[46]);
		properties.put(strings[17], strings[106]);
		properties.put(strings[55], strings[106]);
		properties.put(strings[76], strings[33]);
		properties.put(strings[85], strings[133]);
		properties.put(strings[38], strings[154]);

		// If the look and feel cannot be applied, the failure is only logged at debug level and
		// the default look is kept.
		try {

			AluminiumLookAndFeel.setTheme(properties);
			UIManager.setLookAndFeel(strings[77]);
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
		Log.info(strings[30]);
		instance = new CopyWindow();
		instance.setVisible(true);

		fileChooser = new ExtendedFileChooser();
	}

	/**
	 * Restyles every toggle no matter which button triggered the call. Each spinner and its unit
	 * label are shown only while their checkbox is selected.
	 */
	private void updateControls(AbstractButton button) {
		updateButtonFont(copyModeRadio);
		updateButtonFont(moveModeRadio);
		updateButtonFont(splitCheckBox);
		splitSpinner.setVisible(splitCheckBox.isSelected());
		splitUnitLabel.setVisible(splitCheckBox.isSelected());

		updateButtonFont(reserveCheckBox);
		reserveSpinner.setVisible(reserveCheckBox.isSelected());
		reserveUnitLabel.setVisible(reserveCheckBox.isSelected());
	}

	/**
	 * Unselected buttons get the plain font. Selected buttons get the selected font, which is kept
	 * only when RuntimeFlags2.isCompact() is true and is otherwise replaced by the plain font
	 * right after. Null is skipped.
	 */
	private void updateButtonFont(AbstractButton button) {
		boolean strict = RuntimeFlags2.isCompact();
		if (button != null) {
			if (button.isSelected()) {
				button.setFont(Palette.selectedFont);
				if (strict)
					return;
			}
			button.setFont(Palette.plainFont);
		}
	}

	/**
	 * Resets sourceValid. If the typed path exists and its real path has a root, starts a new
	 * ImageSet scan and suggests a destination if the user has not set one. Then it updates the
	 * start button and the destination panel.
	 */
	final boolean validateSource() {
		sourceValid = false;
		File sourceFile = null;

		String sourcePath = sourcePathField.getText();
		sourceFile = new File(sourcePath);
		if (sourceFile.exists()) {
			Path root = null;
			try {
				// toRealPath resolves links and throws IOException for a path it cannot resolve.
				// root then stays null, so the source stays invalid.
				root = Paths.get(sourcePath).toRealPath().getRoot();
			} catch (IOException ex) {
				Log.logger.debug(Log.describe(ex));
			}
			if (root != null) {
				System.out.println(root);
				sourceValid = true;
				if (copyTask != null) {
					copyTask = null;
				}
				copyTask = new ImageSet(this, sourceFile,
						pathStatusLabel, scanProgress);
				copyTask.loadFolder(sourceFile);
				if (!destUserSet) {
					// The suggestion is a fixed-named entry inside the source's parent. For a
					// source /data/photos it becomes /data/ followed by that name.
					String suggestedDest = sourceFile.getParent().toString() + File.separator + strings[105];
					destPathField.setText(suggestedDest);
					validateDestination();
				}
			}
		}
		// This runs even on failure, so an invalid source disables Start and the destination
		// panel.
		startButton.setEnabled(sourceValid && destValid);
		setPanelEnabled(destPanel, sourceValid);
		return sourceValid;
	}

	/**
	 * If the path ends with a fixed suffix, its parent folder is checked instead. An existing
	 * folder's root supplies freeBytes, and updateSpaceInfo decides whether the destination is
	 * valid.
	 */
	final boolean validateDestination() {
		destValid = false;
		Path root = null;
		File destFile = null;
		String destPath = destPathField.getText();
		final String suffix = strings[71];
		destFile = new File(destPath);
		if (destPath.endsWith(suffix)) {
			destFile = new File(destFile.getParent());
		}
		if (destFile.exists()) {
			// getRoot returns null for a relative path, so a relative destination is never marked
			// valid.
			root = destFile.toPath().getRoot();
			if (root != null) {
				// getUsableSpace reports the bytes available on the whole filesystem behind that
				// root.
				freeBytes = root.toFile().getUsableSpace();
				System.out.println(root);
				destValid = updateSpaceInfo();
			}
		}
		startButton.setEnabled(sourceValid && destValid);
		// The panel follows sourceValid, not destValid, so it stays usable while the user corrects
		// a bad destination.
		setPanelEnabled(destPanel, sourceValid);
		return destValid;
	}

	/**
	 * The first two divisions are integer and drop any remainder below one MiB before the float
	 * division. For example, 1,610,612,736 bytes becomes 1,572,864, then 1536, then 1.5.
	 */
	private float bytesToGiB(long bytes) {
		return bytes / 1024 / 1024 / 1024.0f;
	}

	/**
	 * Estimates the required bytes as the larger of a file-count term and a span built from
	 * totalBytes, and shows free and required GiB. Returns false, with red labels, when the
	 * required amount exceeds the free space by more than 0.1 percent.
	 */
	final boolean updateSpaceInfo() {
		boolean strict = RuntimeFlags2.isCompact();
		// Float arithmetic truncated to long. A fileCount of 10 with a factor of 1.5 gives 15.
		long requiredSpace = (long) (fileCount * overheadFactor);
		long span = (long) 0;
		// With subfolders included, a totalBytes of 1000 gives a span of 1000 × 28 = 28000.
		if (includeSubdirsBox.isSelected()) {
			span = (long) (totalBytes * sizeMultiplier);
		}

		// When deleteSourceBox is on and the combo matches the table entry, another sizeMultiplier
		// share is added, plus an extraMultiplier share outside compact mode. Any other combo
		// value adds only the extra share. With all boxes on and a match: 28000 + 28000 + 1000 =
		// 57000.
		if (deleteSourceBox.isSelected()) {
			if (modeCombo.getSelectedItem().toString().equalsIgnoreCase(strings[126])) {
				span += (long) (totalBytes * sizeMultiplier);
				if (!strict) {
					span += (long) (totalBytes * extraMultiplier);
				}
			} else {
				span += (long) (totalBytes * extraMultiplier);
			}
		}
		// The larger term wins: max(15, 57000) = 57000.
		requiredBytes = Math.max(requiredSpace, span);
		float freeGiB = bytesToGiB(freeBytes);
		String freeLabel = strings[28]
				+ String.format(strings[34], freeGiB)
				+ strings[75];
		sourceSpaceLabel.setText(freeLabel);

		float requiredGiB = bytesToGiB(requiredBytes);
		String requiredLabel = strings[22]
				+ String.format(strings[0], requiredGiB)
				+ strings[36];
		destSpaceLabel.setText(requiredLabel);

		// The 0.1 percent margin tolerates small differences. With 100 GiB free, about 100.1 GiB
		// required still passes.
		if (requiredBytes > freeBytes * 1.001) {
			sourceSpaceLabel.setForeground(Color.RED);
			sourceSpaceLabel.setFont(new Font(strings[52],
					Font.BOLD, 12));
			destSpaceLabel.setForeground(Color.RED);
			destSpaceLabel.setFont(new Font(strings[35], Font.BOLD, 12));
			return false;
		}
		// A fit is shown in the accent colour, and both labels use the same bold font.
		sourceSpaceLabel.setForeground(Palette.accentColor);
		sourceSpaceLabel.setFont(new Font(strings[35], Font.BOLD, 12));
		destSpaceLabel.setForeground(Palette.accentColor);
		destSpaceLabel.setFont(new Font(strings[35], Font.BOLD, 12));
		return true;
	}

	/**
	 * Uses only the first file. An empty array, or a path that no longer exists, leaves everything
	 * unchanged.
	 */
	private void setSourceFromFiles(File[] files) {
		if (files.length > 0) {
			File sourcePath = files[0];
			if (sourcePath.exists()) {
				String sourceName = sourcePath.getAbsolutePath();
				sourcePathField.setText(sourceName);
				validateSource();
			}
		}
	}

	/**
	 * Takes the first file if it is non-null and exists, puts its absolute path in the field and
	 * revalidates.
	 */
	private void setDestFromFiles(File[] files) {
		File destPath = files[0];
		if ((destPath != null) && (destPath.exists())) {
			String destName = destPath.getAbsolutePath();
			destPathField.setText(destName);
			validateDestination();
		}
	}

	/**
	 * Opens a chooser for folders only, starting at the current source when that source is valid.
	 * An approved selection that does not exist falls back to its parent.
	 */
	private void chooseSource() {
		if (sourceValid) {
			String sourcePath = sourcePathField.getText();
			lastDirectory = sourcePath;
			File sourceDir = new File(lastDirectory);
			fileChooser.setCurrentDirectory(sourceDir);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[119]);
		int result = fileChooser.showOpenDialog(instance);
		// Focus returns to the frame after the modal dialog closes.
		instance.requestFocus();
		switch (result) {
			case JFileChooser.APPROVE_OPTION:
				if (fileChooser.getSelectedFile() != null) {
					File sourceDir2 = fileChooser.getSelectedFile().exists()
							? fileChooser.getSelectedFile()
							: new File(fileChooser.getSelectedFile().getParent());
					sourcePathField.setText(sourceDir2.getAbsolutePath());
					validateSource();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Starts the chooser at the parent of a valid destination, so the current destination shows as
	 * an entry there.
	 */
	private void chooseDestination() {
		if (destValid) {
			destPathField.getText();
			File destFile = new File(destPathField.getText());
			File newDest = new File(destFile.getParent());
			fileChooser.setCurrentDirectory(newDest);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[27]);
		int result = fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		switch (result) {
			case JFileChooser.APPROVE_OPTION:
				if (fileChooser.getSelectedFile() != null) {
					File newDest = fileChooser.getSelectedFile().exists()
							? fileChooser.getSelectedFile()
							: new File(fileChooser.getSelectedFile().getParent());
					destPathField.setText(newDest.getAbsolutePath());
					validateDestination();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Applies the enabled state to the panel's whole component tree through CaptionFactory, then
	 * refreshes the toggle fonts and spinner visibility.
	 */
	public void setPanelEnabled(Container panel, boolean enabled) {
		CaptionFactory.setEnabledTree(panel, enabled);
		updateControls((AbstractButton) null);
	}

	/**
	 * Appends the platform separator only when it is missing: "/out" becomes "/out/", and "/out/"
	 * stays as it is.
	 */
	private static String withTrailingSeparator(String path) {
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path;
	}

	/**
	 * Runs off the event thread. Creates the destination folder, reads the reserve and split
	 * spinners, writes a header to the log, copies through copyFiles only when copyModeRadio is
	 * selected, and then logs the time elapsed since t1.
	 */
	public void startCopy(List<Archive> images) {
		copying = true;
		withTrailingSeparator(sourcePathField.getText());
		String destPath = withTrailingSeparator(destPathField.getText());

		File destDirectory = new File(destPath);
		if (!destDirectory.exists()) {
			destDirectory.mkdirs();
		}
		Log.info(destDirectory.getPath() + strings[63]);
		// Unchecked options fall back to a reserve of 0 and a split size of 0.0.
		int saveGb = 0;
		double maxImageGb = 0.0;
		if (reserveCheckBox.isSelected()) {
			saveGb = Integer.parseInt(reserveSpinner.getValue().toString());
		}
		if (splitCheckBox.isSelected()) {
			maxImageGb = Double.parseDouble(splitSpinner.getValue().toString()) / 1000.0;
		}
		logArea.appendLine(strings[3]);
		logArea.appendLine(strings[112]);
		logArea.appendLine(strings[42]
				+ destPath);
		logArea.appendLine(strings[94]
				+ images.size());
		logArea.appendLine(strings[122]
				+ saveGb + strings[99]);
		logArea.appendLine(strings[80]);
		long t1 = Calendar.getInstance().getTimeInMillis();
		if (copyModeRadio.isSelected()) {
			String archiveSuffix = "";
			if (deleteSourceBox.isSelected()) {
				archiveSuffix = strings[130];
			}

			// archiveSuffix becomes the archiveWithContents argument and the combo text becomes
			// archiveComplete. The Range passed runs from 0.0 to 0.0.
			String mode = modeCombo.getSelectedItem().toString();
			copyFiles(destPath, images, new Range(0.0, 0.0),
					saveGb,
					maxImageGb,
					includeSubdirsBox.isSelected(),
					preserveDatesBox.isSelected(),
					archiveSuffix, mode,
					extraCheckBox.isSelected(), logArea,
					destFreeLabel, fileProgress, destInfoLabel,
					totalProgress);
		}
		// copyFiles catches its own exceptions, so this flag is also cleared after a failed copy.
		copying = false;

		String elapsedText = TimeFormat.format(strings[60],
				t1);
		logArea.appendLine("");
		logArea.appendLine(elapsedText);
	}

	/**
	 * Copies each archive in list order through Archive.copyTo. Before each archive it updates the
	 * labels, the overall gauge and the log, and after each one it logs the duration. Any
	 * exception stops the loop and is logged and printed.
	 */
	public void copyFiles(String destPath, List<Archive> images, Range selectionRange,
			int saveGb, double maxImageGb, boolean includeSubdirs,
			boolean preserveDates, String archiveWithContents, String archiveComplete,
			boolean verify, LogArea outputText, JLabel sourceText,
			GaugeWidget progressGadget, JLabel destText, GaugeWidget totalProgressGadget) {
		boolean strict = RuntimeFlags2.isCompact();
		try {
			File destRootFile = new File(destPath);
			try {
				if (!destRootFile.exists()) {
					destRootFile.mkdirs();
				}
			} catch (Exception e) {
				throw e;
			}
			File destRootFile2 = new File(destPath);
			try {
				if (!destRootFile2.exists()) {
					destRootFile2.mkdirs();
				}
			} catch (Exception e) {
				throw e;
			}

			int overallCount = 0;
			int length = images.size();
			int zipTotal = 0;
			// The reserve is converted to bytes in double, so it cannot overflow int. For example,
			// 40 gives 40 × 1024³ = 42,949,672,960.0.
			double saveBytes = saveGb * 1024.0 * 1024.0 * 1024.0;
			for (Archive image : images) {
				overallCount++;
				// The count is 1-based. For the 3rd of 8 archives, 3 × 100 / 8 = 37.5, truncated
				// to 37, and the last archive reaches 100. An empty list skips the loop entirely.
				int folderpc = (int) (overallCount * 100.0f / length);
				// Labels, gauge and log are updated only when a source label is passed. The
				// console line below is printed either way.
				if (sourceText != null) {
					sourceText.setText(strings[114]
							+ image.getDisplayName());
					destText.setText(String.format(strings[95],
							overallCount, length));
					totalProgressGadget.setPercent(folderpc);
					outputText.appendLine(strings[148]
							+ image.getDisplayName()
							+ strings[132]
							+ overallCount
							+ "" + length
							+ strings[41]
							+ folderpc
							+ strings[109]);
				}
				System.out.println(strings[110]
						+ image.getDisplayName() + strings[8]
						+ overallCount + "" + length
						+ strings[15] + folderpc
						+ strings[137]);
				// The per-file gauge's setPercent is passed to copyTo as an IntConsumer.
				IntConsumer dgt = progressGadget::setPercent;

				long t1 = System.currentTimeMillis();

				// verifyBox's state is passed as its own flag, separate from the verify parameter,
				// which startCopy fills from extraCheckBox.
				image.copyTo(destPath,
						archiveWithContents, verifyBox.isSelected(), includeSubdirs, verify, preserveDates,
						archiveComplete, dgt,
						saveBytes);
				long t2 = System.currentTimeMillis();
				System.out.println();
				// Duration in seconds as a float: 2500 ms becomes 2.5.
				String txt = strings[13] +
						String.format(strings[113],
								(float) (t2 - t1) / 1000.0f)
						+ strings[140];

				System.out.println(txt);
				System.out.println("");
				outputText.appendLine(txt);
			}
			System.out.println(strings[136]);
			System.out.println(strings[120]);
			System.out.println("");
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			System.out.println(e.getMessage());
		}

	}

	/**
	 * Writes the value rounded to five decimal places into sb and returns sb's entire contents,
	 * not just the part appended here.
	 */
	static String appendDecimal(double value, StringBuilder sb) {
		boolean strict = RuntimeFlags2.isStrict();

		if (value < 0) {
			sb.append('-');
			value = -value;
		}
		final int precision = 100000;
		// Rounds half up on the magnitude. For 3.25, 325000 + 0.5 truncates to 325000, giving
		// intPart 3 and fracPart 25000.
		long scaled = (long) (value * precision + 0.5);
		long intPart = scaled / precision;
		long fracPart = scaled % precision;

		sb.append(intPart).append('.');

		// Pad the fractional part with leading zeros
		int digits = 4;
		// Counts leading zeros. fracPart 42 is below 10000, 1000 and 100 but not 10, so three
		// zeros are added and the result is 0.00042. fracPart 25000 adds none, giving 3.25000, and
		// fracPart 0 gives five zeros.
		while ((digits > 0) && (fracPart < powersOfTen[digits])) {
			sb.append('0');
			digits--;
		}
		sb.append(fracPart);
		return sb.toString();
	}
}
