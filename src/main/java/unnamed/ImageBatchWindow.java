/*
 * Runs a Swing window for batch-processing the items found in an input folder. Picking or dropping
 * a folder calls updateState. updateState starts a FolderLoader thread, and that thread hands the
 * list back through loadFiles. The list can be narrowed by name prefix, and the start button hands
 * it to a BatchRunner thread. The mode radio buttons choose what updateState does. The scale mode
 * reloads the input folder, and the size mode matches items against files already in the output
 * folder. The static convertImage and rotateImage work on one Archive at a time for those workers.
 * main must assign instance and fileChooser, because the exit button and the folder choosers rely
 * on both.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import annotations.NonNull;

import imaging.ImageWriter;
import imaging.TileEdge;
import imaging.TileGrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImageBatchWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned only in main, after the constructor returns. showFileDialog uses it as the dialog
	 * parent, and the exit handler uses it as the frame to close.
	 */
	private static ImageBatchWindow instance;
	/**
	 * Full list handed in by loadFiles. It is null until the first load, which processFiles checks
	 * before matching output files.
	 */
	private List<Archive> items = null;
	/**
	 * Subset of items whose upper-cased names start with the upper-cased filter text. The filter
	 * button sets it, and loadFiles refreshes it when a filter is already applied. The start
	 * button reads it.
	 */
	private List<Archive> filteredItems = null;

	private static final String fixedText;
	/**
	 * Folder of the last load, reused by chooseInputFolder as the chooser's starting directory.
	 */
	File sourceDir = null;
	static String sharedText;
	/**
	 * waitForTasks reads this as the number of tasks it waits for and divides by it for the
	 * progress percentage. Nothing in this class assigns it.
	 */
	int totalCount = 0;
	private JButton browseInputButton;
	private JButton browseOutputButton;
	private JButton clearLogButton;
	JButton startButton;
	private JButton exitButton;
	JProgressBar progressBar;
	private JTextField inputPathField;
	JTextField outputPathField;
	JTextField suffixField;
	private static ExtendedFileChooser fileChooser;
	private JLabel sizeLabel, suffixLabel;
	JLabel statusLabel;
	private JPanel optionsPanel;
	JRadioButton scaleRadio, sizeRadio, noneRadio;
	JLabel messageLabel;
	private JLabel widthLabel, heightLabel;
	JSpinner qualitySpinner;
	JCheckBox renameCheckBox, suffixOptionCheckBox, fixedCheckBox;
	private JScrollPane logScrollPane;
	private JTextArea logArea;
	private JPanel widthPanel, scalePanel, sizePanel, nonePanel;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JPanel logPanel;
	private JPanel inputPanel;
	private JCheckBox suffixCheckBox;
	private JTextField filterInputField;
	JButton filterButton;
	JLabel filterCountLabel;
	private JLabel filterLabel;
	private JLabel sizeValueLabel;
	private JLabel outputHintLabel;
	private JLabel outputSizeLabel;
	JSpinner widthSpinner, heightSpinner, scaleSpinner;
	private JLabel threadsLabel;
	/**
	 * Set true by startProcessing and back to false at the end of waitForTasks.
	 */
	boolean processing = false;
	/**
	 * FileNameFilter applied by collectFiles when it lists each folder; created in the static
	 * block.
	 */
	private static final FileFilter imageFileFilter;
	/**
	 * Single-thread pool created once in the static block and shared by every window.
	 */
	static final ExecutorService executor;
	/**
	 * Lets worker code and the static convertImage write to this window's log area without holding
	 * the window.
	 */
	Consumer<String> logger = message -> {
		log(message);
	};
	private JPanel sizeOptionPanel;
	JCheckBox keepAspectCheckBox;
	JSpinner minValueSpinner;
	private JLabel minValueLabel;
	private JLabel maxValueLabel;
	JSpinner maxValueSpinner;
	private JPanel valuePanel;
	JCheckBox autoCheckBox;
	private JPanel extraPanel;
	JRadioButton extraRadio;
	private JLabel extraLabel;
	private JTextField extraField;

	JComboBox formatComboBox;
	private JLabel formatLabel;

	public ImageBatchWindow() {
		super();
		// primaryFlag is read once here and decides at the end whether DataEntry.prepare runs.
		boolean debugFlags = RuntimeFlags2.primaryFlag();

		setIconImage(Toolkit.getDefaultToolkit().getImage(
		        ImageBatchWindow.class.getResource(strings[46])));
		setTitle(strings[58]);

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		// The look and feel is set before any component is created, so every component is built
		// with the theme. If it fails, the error is only logged at debug level and the default
		// look stays.
		try {
			// Set the Aluminium Look and Feel
			Properties props = new Properties();
			props.put(strings[151], "");
			props.put(strings[64], strings[121]);
			props.put(strings[112], strings[9]);
			props.put(strings[87], strings[9]);
			props.put(strings[4], strings[16]);
			props.put(strings[35], strings[132]);
			props.put(strings[1],
			        strings[10]);
			// The theme properties must reach AluminiumLookAndFeel before UIManager installs it,
			// or the installed look would not see them.
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[30]);
		} catch (Exception e) {
			LogUtil.LOGGER.debug(LogUtil.stackTraceOf(e));
		}

		getContentPane().setLayout(
		        new MigLayout("",
		                strings[126],
		                strings[133]));

		inputPanel = new JPanel();
		inputPanel.setLayout(
		        new MigLayout("",
		                strings[77],
		                strings[66]));

		new ComboBinding(inputPanel, new PanelBindingListener(this));

		getContentPane().add(inputPanel, strings[124]);

		JLabel inputLabel = new JLabel(strings[113]);
		inputPanel.add(inputLabel, strings[85]);

		messageLabel = new JLabel(
		        strings[137]);
		inputPanel.add(messageLabel, strings[20]);
		messageLabel.setHorizontalAlignment(SwingConstants.LEFT);

		messageLabel.setFont(new Font(strings[108],
		        Font.BOLD, 12));
		messageLabel.setForeground(Color.DARK_GRAY);

		inputPathField = new JTextField();
		inputPanel.add(inputPathField, strings[51]);
		inputPathField.setFont(new Font(strings[17],
		        Font.PLAIN, 10));
		inputPathField.addKeyListener(new InputPathKeyListener(this));
		inputPathField.setColumns(10);

		new ComboBinding(inputPathField, new PathBindingListener(this));

		browseInputButton = new JButton(strings[33]);
		browseInputButton.addActionListener(event -> {
			chooseInputFolder();
		});
		inputPanel.add(browseInputButton, strings[109]);

		suffixCheckBox = new JCheckBox(
		        strings[23]);
		// Ticking the name filter box shows or hides the four filter controls together. Their
		// starting visibility is set further down, because this listener runs only on clicks.
		suffixCheckBox.addActionListener(event -> {
			filterInputField.setVisible(suffixCheckBox.isSelected());
			filterButton.setVisible(suffixCheckBox.isSelected());
			filterCountLabel.setVisible(suffixCheckBox.isSelected());
			filterLabel.setVisible(suffixCheckBox.isSelected());
		});

		inputPanel.add(suffixCheckBox, strings[102]);

		formatLabel = new JLabel(strings[122]);
		inputPanel.add(formatLabel, strings[60]);

		formatComboBox = new JComboBox();
		// The listener is attached before the model is set and index 2 is selected. That selection
		// changes the model's default first item, so FormatItemListener already receives an item
		// event during construction. SizeOption needs at least three values, or setSelectedIndex
		// throws.
		formatComboBox.addItemListener(new FormatItemListener(this));
		formatComboBox.setModel(
		        new DefaultComboBoxModel(SizeOption.values()));
		formatComboBox.setSelectedIndex(2);
		inputPanel.add(formatComboBox, strings[158]);

		filterLabel = new JLabel(strings[152]);
		inputPanel.add(filterLabel, strings[67]);

		renameCheckBox = new JCheckBox(strings[8]);
		inputPanel.add(renameCheckBox, strings[135]);
		renameCheckBox.setSelected(true);
		// Unticking rename disables and clears the suffix option. Ticking it again re-enables the
		// option but leaves it unticked.
		renameCheckBox.addActionListener(event -> {
			suffixOptionCheckBox.setEnabled(renameCheckBox.isSelected());
			suffixOptionCheckBox.setSelected(false);
		});

		suffixOptionCheckBox = new JCheckBox(
		        strings[71]);
		inputPanel.add(suffixOptionCheckBox, strings[105]);
		suffixOptionCheckBox.setEnabled(true);
		suffixOptionCheckBox.setSelected(false);

		filterInputField = new JTextField();
		filterInputField.addKeyListener(new FilterKeyListener(this));
		filterInputField.setFont(new Font(strings[17],
		        Font.BOLD, 12));
		filterInputField.setHorizontalAlignment(SwingConstants.CENTER);
		inputPanel.add(filterInputField, strings[18]);
		filterInputField.setColumns(10);

		filterCountLabel = new JLabel(
		        strings[149]);
		filterCountLabel.setFont(new Font(strings[17],
		        Font.PLAIN, 11));
		inputPanel.add(filterCountLabel, strings[153]);

		filterButton = new JButton(strings[127]);
		// Applies the filter once to the current items and disables the button. The disabled state
		// is what the start button and loadFiles treat as "filter in effect". For example, typing
		// "ab" becomes "AB": an item named "abc.png" compares as "ABC.PNG" and is kept, while
		// "xab.png" is dropped.
		filterButton.addActionListener(event -> {

			filteredItems = filterByName(items, filterInputField.getText()
			        .toUpperCase());

			filterButton.setEnabled(false);
			// The count label shows how many items passed, and its bold font marks the filter as
			// applied.
			filterCountLabel.setText(strings
			        [41]
			        + filteredItems.size());
			filterCountLabel.setFont(new Font(strings[17],
			        Font.BOLD, 11));

		});
		inputPanel.add(filterButton, strings[138]);

		// These calls give the filter controls the same starting visibility that the checkbox
		// listener would set.
		filterButton.setVisible(suffixCheckBox.isSelected());
		filterCountLabel.setVisible(suffixCheckBox.isSelected());
		filterInputField.setVisible(suffixCheckBox.isSelected());
		filterLabel.setVisible(suffixCheckBox.isSelected());

		optionsPanel = new JPanel();
		getContentPane().add(optionsPanel, strings[40]);
		optionsPanel.setLayout(
		        new MigLayout("", strings[53], strings[43]));

		// The quality spinner starts at 1.1 and steps by 0.1 between 0.1 and 2.0.
		SpinnerNumberModel epsilonModel =
		        new SpinnerNumberModel(1.1f, 0.1, 2.0f, 0.1f);

		scalePanel = new JPanel();
		scalePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
		        null));
		optionsPanel.add(scalePanel, strings[129]);
		scalePanel.setLayout(
		        new MigLayout(strings[75],
		                strings[162], strings[94]));

		scaleRadio = new JRadioButton(
		        strings[24]);
		// Each mode button first enables the matching option panel, then re-runs updateState(0) to
		// perform that mode's action and set the start button.
		scaleRadio.addActionListener(event -> {

			applyPanelState(true);
			updateState(0);
		});
		radioGroup.add(scaleRadio);
		scalePanel.add(scaleRadio, strings[110]);

		widthPanel = new JPanel();
		scalePanel.add(widthPanel, strings[38]);
		widthPanel.setLayout(
		        new MigLayout("",
		                strings[119],
		                strings[154]));

		autoCheckBox = new JCheckBox(
		        strings[106]);
		autoCheckBox.setSelected(true);
		widthPanel.add(autoCheckBox, strings[116]);

		widthLabel = new JLabel(
		        strings[32]);
		widthPanel.add(widthLabel, strings[150]);

		heightSpinner = new JSpinner();
		// The height spinner allows 1 to 50 and starts at 1. The width spinner below also allows 1
		// to 50 but starts at 4.
		heightSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
		heightSpinner.setToolTipText(strings[50]);
		widthPanel.add(heightSpinner, strings[72]);

		sizeLabel = new JLabel("");
		widthPanel.add(sizeLabel, strings[157]);

		sizeValueLabel = new JLabel(
		        strings[118]);
		widthPanel.add(sizeValueLabel, strings[164]);

		widthSpinner = new JSpinner();
		widthSpinner.setToolTipText(
		        strings[125]);
		widthSpinner.setModel(new SpinnerNumberModel(4, 1, 50, 1));
		widthPanel.add(widthSpinner, strings[54]);

		threadsLabel = new JLabel(
		        strings[76]);
		widthPanel.add(threadsLabel, strings[100]);

		heightLabel = new JLabel(strings[25]);

		widthPanel.add(heightLabel, strings[104]);

		qualitySpinner = new JSpinner();

		widthPanel.add(qualitySpinner, strings[84]);

		qualitySpinner.setModel(epsilonModel);

		sizePanel = new JPanel();
		sizePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
		        null));
		optionsPanel.add(sizePanel, strings[111]);
		sizeRadio = new JRadioButton(
		        strings[146]);
		sizeRadio.addActionListener(event -> {

			applyPanelState(true);
			updateState(0);
		});
		sizePanel.setLayout(
		        new MigLayout(strings[22],
		                strings[163],
		                strings[103]));
		radioGroup.add(sizeRadio);
		sizePanel.add(sizeRadio, strings[57]);

		outputHintLabel = new JLabel(
		        strings[92]);
		sizePanel.add(outputHintLabel, strings[59]);

		outputPathField = new JTextField("");
		sizePanel.add(outputPathField, strings[88]);
		browseOutputButton = new JButton(strings[93]);
		browseOutputButton.addActionListener(event -> {
			chooseOutputFolder();
		});

		outputPathField.setFont(new Font(strings[17],
		        Font.PLAIN, 10));
		outputPathField.addKeyListener(new OutputPathKeyListener(this));
		sizePanel.add(browseOutputButton, strings[140]);

		outputSizeLabel = new JLabel(
		        strings[81]);
		sizePanel.add(outputSizeLabel, strings[7]);
		suffixLabel = new JLabel(strings[61]);

		JLabel scaleLabel = new JLabel(
		        strings[44]);

		sizePanel.add(scaleLabel, strings[97]);

		suffixField = new JTextField(
		        strings[101]);
		sizePanel.add(suffixField, strings[144]);
		suffixField.setFont(new Font(strings[17],
		        Font.PLAIN, 10));

		fixedCheckBox = new JCheckBox(
		        strings[3]);
		sizePanel.add(fixedCheckBox, strings[2]);
		fixedCheckBox.setSelected(true);

		scaleSpinner = new JSpinner();
		// The scale spinner allows whole steps from 0.0 to 20.0 and starts at 1.0.
		scaleSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 20.0, 1.0));
		scaleSpinner.setToolTipText(
		        strings[52]);
		sizePanel.add(scaleSpinner, strings[62]);
		sizePanel.add(suffixLabel, strings[26]);

		nonePanel = new JPanel();
		nonePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
		        null));
		optionsPanel.add(nonePanel, strings[91]);
		noneRadio = new JRadioButton(
		        strings[120]);
		noneRadio.addActionListener(event -> {

			applyPanelState(true);
			updateState(0);
		});
		nonePanel.setLayout(
		        new MigLayout(strings[22],
		                strings[107], strings[134]));
		radioGroup.add(noneRadio);
		nonePanel.add(noneRadio, strings[69]);

		JPanel statusPanel = new JPanel();
		getContentPane().add(statusPanel, strings[74]);
		statusPanel.setLayout(
		        new MigLayout("", strings[114],
		                strings[98]));

		statusLabel = new JLabel("");
		statusPanel.add(statusLabel, strings[123]);

		progressBar = new JProgressBar();
		statusPanel.add(progressBar,
		        strings[111]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[55]);
		logPanel.setLayout(
		        new MigLayout(strings[22], strings[117],
		                strings[159]));

		logArea = new JTextArea();
		logArea.setFont(new Font(strings[42],
		        Font.PLAIN, 11));
		logArea.setLineWrap(true);
		// ALWAYS_UPDATE moves the caret to the end on every append, even when the text comes from
		// a worker thread. The newest log line therefore stays scrolled into view.
		DefaultCaret caret = (DefaultCaret) logArea.getCaret();
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

		logScrollPane = new JScrollPane(logArea);
		logPanel.add(logScrollPane, strings[129]);

		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, strings[47]);
		buttonPanel.setLayout(
		        new MigLayout(strings[22], strings[114], strings[160]));

		clearLogButton = new JButton(
		        strings[28]);
		clearLogButton.addActionListener(e -> {
			clearLog();
		});
		buttonPanel.add(clearLogButton, strings[131]);

		startButton = new JButton(
		        strings[141]);
		// The filtered list is used only when the filter box is ticked and the filter has been
		// applied. With secondaryFlag false, control falls through, so runBatch is also called
		// with the full list and each call starts its own BatchRunner thread.
		startButton.addActionListener(e -> {

			boolean secondaryFlag = RuntimeFlags2.secondaryFlag();
			if (suffixCheckBox.isSelected() && !filterButton.isEnabled()) {
				runBatch(filteredItems);
				if (secondaryFlag)
					return;
			}

			runBatch(items);
		});
		buttonPanel.add(startButton, strings[14]);

		exitButton = new JButton(strings[139]);
		// Closes through the static instance, so this handler depends on main having assigned it.
		exitButton.addActionListener(e -> {
			instance.setVisible(false);
			instance.dispose();
			System.exit(0);
		});
		buttonPanel.add(exitButton, strings[36]);

		pack();
		setLocationRelativeTo(null);
		// The options stay disabled until a folder is loaded; loadFiles and setContentEnabled turn
		// them on again.
		CaptionFactory.setComponentsEnabled(optionsPanel, false, null);

		// setSelected does not fire the button's ActionListener, so this only sets the starting
		// mode without running updateState.
		scaleRadio.setSelected(true);

		sizeOptionPanel = new JPanel();
		scalePanel.add(sizeOptionPanel, strings[37]);
		sizeOptionPanel.setLayout(
		        new MigLayout("", strings[114], strings[31]));

		keepAspectCheckBox = new JCheckBox(
		        strings[148]);
		sizeOptionPanel.add(keepAspectCheckBox, strings[123]);

		valuePanel = new JPanel();
		sizeOptionPanel.add(valuePanel, strings[111]);
		valuePanel.setLayout(
		        new MigLayout("", strings[142], strings[11]));

		minValueLabel = new JLabel(
		        strings[155]);
		valuePanel.add(minValueLabel, strings[123]);

		minValueSpinner = new JSpinner();
		valuePanel.add(minValueSpinner, strings[19]);
		// Minimum and maximum values both range from 0 to 255, starting at 0 and 245.
		minValueSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));

		maxValueLabel = new JLabel(strings[45]);
		valuePanel.add(maxValueLabel, strings[34]);

		maxValueSpinner = new JSpinner();
		valuePanel.add(maxValueSpinner, strings[5]);
		maxValueSpinner.setModel(new SpinnerNumberModel(245, 0, 255, 1));

		extraPanel = new JPanel();
		extraPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
		        null));
		optionsPanel.add(extraPanel, strings[27]);
		extraPanel.setLayout(
		        new MigLayout(strings[22],
		                strings[68], strings[11]));

		extraRadio = new JRadioButton(
		        strings[95]);
		radioGroup.add(extraRadio);
		// Unlike the other mode buttons, this one skips applyPanelState. The scale and size panels
		// keep their current enabled state until updateState changes them.
		extraRadio.addActionListener(event -> {
			updateState(0);
		});
		extraPanel.add(extraRadio, strings[129]);

		extraLabel = new JLabel(
		        strings[29]);
		extraPanel.add(extraLabel, strings[15]);

		extraField = new JTextField("");
		extraField.setFont(new Font(strings[17],
		        Font.PLAIN, 10));
		extraPanel.add(extraField, strings[12]);

		setVisible(true);

		// A non-zero scan takes the general branch of updateState. That branch starts a load of
		// whatever the input field holds and enables the options.
		updateState(1);
		if (debugFlags) {
			DataEntry.prepare(new DataEntry[5]);
		}
	}

	/**
	 * With scan 0 the selected radio decides the outcome. Scale starts an asynchronous load and
	 * reports true. Size reports true only if processFiles finds at least one match. None and
	 * extra report true. When no radio is selected, the options are disabled. Any other scan value
	 * forces on, starts a load and enables the options. With primaryFlag false, the first matching
	 * case leaves the labelled block, and the start button then follows on.
	 */
	void updateState(int scan) {
		boolean on = false;
		boolean debugFlags = RuntimeFlags2.primaryFlag();

		if (processing == true)
			;
		// scaleRadio is null until the constructor builds it, so listeners fired earlier in
		// construction return here without touching anything.
		if (scaleRadio == null)
			return;

		update: {
			if (scan == 0) {

				if (scaleRadio.isSelected()) {
					on = startProcessing();
					if (!debugFlags)
						break update;
				}

				if (sizeRadio.isSelected()) {
					on = processFiles() > 0;
					if (!debugFlags)
						break update;
				}

				if (noneRadio.isSelected()) {
					on = true;
					if (!debugFlags)
						break update;
				}

				if (extraRadio.isSelected()) {
					on = true;
					if (!debugFlags)
						break update;
				}
				CaptionFactory.setComponentsEnabled(optionsPanel, false, null);
				if (!debugFlags)
					break update;
			}

			// This tail also runs after scan 0 falls through every case when primaryFlag is true.
			// In that case the load is started and the options are enabled.
			on = true;

			startProcessing();
			CaptionFactory.setComponentsEnabled(optionsPanel, on, null);
			applyPanelState(on);
		}

		startButton.setEnabled(on);
	}

	/**
	 * Each sub-panel is enabled only when its own radio is selected and on is true. For example,
	 * with sizeRadio selected and on true, scalePanel is disabled and sizePanel enabled. The
	 * JRadioButton class argument is passed on to CaptionFactory unchanged.
	 */
	private void applyPanelState(boolean on) {

		CaptionFactory.setComponentsEnabled(scalePanel,
		        scaleRadio.isSelected() && on,
		        JRadioButton.class);
		CaptionFactory.setComponentsEnabled(sizePanel,
		        sizeRadio.isSelected() && on,
		        JRadioButton.class);
	}

	/**
	 * Enabling the whole panel also re-applies the per-radio rule, so the unselected sub-panel is
	 * turned off again. Disabling needs no such step.
	 */
	private void setContentEnabled(boolean enabled) {

		CaptionFactory.setComponentsEnabled(optionsPanel, enabled, null);
		if (enabled)
			applyPanelState(enabled);

	}

	/**
	 * Stores the loaded list and folder and re-enables the input panel that startProcessing
	 * disabled. It returns false for an empty list, leaving the options as they were with the
	 * start button off.
	 */
	boolean loadFiles(ArrayList<Archive> inItems, File sourceFolder) {
		items = inItems;
		sourceDir = sourceFolder;
		CaptionFactory.setComponentsEnabled(inputPanel, true, null);
		startButton.setEnabled(!items.isEmpty());

		if (items.isEmpty())
			return false;

		CaptionFactory.setComponentsEnabled(optionsPanel, true, null);
		applyPanelState(true);

		// A filter that was applied to the previous list is re-run on the new one, so
		// filteredItems never refers to items from an old folder.
		if (!suffixCheckBox.isSelected() || filterButton.isEnabled())
			;
		else {
			filteredItems = filterByName(items, filterInputField.getText()
			        .toUpperCase());
		}

		return true;
	}

	/** Loads the input folder on a background thread. */
	private boolean startProcessing() {
		// Shows the orange busy message and locks the input panel until loadFiles unlocks it. The
		// list starts empty and is filled by FolderLoader on its own thread. The method returns
		// true at once because the result arrives later.
		final String sourcePath = inputPathField.getText();
		File inputFolder = new File(sourcePath);
		SizeOption format = (SizeOption) formatComboBox.getSelectedItem();

		ArrayList<Archive> loadedItems = new ArrayList<Archive>();

		messageLabel.setText(
		        strings[80]);
		messageLabel.setFont(
		        new Font(strings[17], Font.BOLD, 12));
		messageLabel.setForeground(Color.ORANGE);
		CaptionFactory.setComponentsEnabled(inputPanel, false, null);

		processing = true;

		FolderLoader worker = new FolderLoader(this, inputFolder,
		        loadedItems, format);

		new Thread(worker).start();

		return true;
	}

	/**
	 * Counts items that already have an output file. A file matches when its base name equals the
	 * item's base name plus the suffix field text. For example, with suffix "_s", item "photo"
	 * matches "photo_s.jpg". Matched items are dropped from a copy of the list, and those left are
	 * logged as lacking output. The count decides in updateState whether start is enabled. It is 0
	 * when nothing is loaded.
	 */
	private int processFiles() {
		boolean debugFlags = RuntimeFlags2.secondaryFlag();
		if (null == items)
			return 0;

		int sizeOrRemoved = 0;
		String backPath = outputPathField.getText();
		ArrayList<File> subFiles = new ArrayList<File>();
		File workFolder = new File(backPath);
		log(strings[65]
		        + workFolder + strings[161]
		        + inputPathField.getText());

		// Collects every file below the output folder, walking nested folders, before any
		// comparison is made.
		collectFiles(workFolder, subFiles);

		// The copy is what gets trimmed, so items itself is never changed here.
		List<Archive> validated = new ArrayList<>(items);
		Iterator<Archive> iter = items.iterator();

		// Without the flag the first element is taken before hasNext() is checked.
		boolean skipCheck = !debugFlags;
		while (skipCheck || iter.hasNext()) {
			skipCheck = false;
			Archive archive = iter.next();

			Iterator<File> it = subFiles.iterator();
			boolean skipFileCheck = !debugFlags;
			while (skipFileCheck || it.hasNext()) {
				skipFileCheck = false;
				File file = it.next();

				if (FilenameUtils.getBaseName(file.getName()).equals(
				        archive.getBaseName()
				                + suffixField.getText())) {

					log(strings[90]
					        + file.getAbsolutePath()
					        + strings[70]
					        + archive
					                .getPath());

					// The matched file is also removed from subFiles, so it is not offered to the
					// remaining items.
					sizeOrRemoved++;
					validated.remove(archive);
					subFiles.remove(file);
					if (debugFlags)
						break;
				}
			}
		}

		log(strings[83] + sizeOrRemoved
		        + ""
		        + items.size()
		        + strings[136]);

		iter = validated.iterator();
		skipCheck = !debugFlags;
		while (skipCheck || iter.hasNext()) {
			skipCheck = false;
			Archive item = iter.next();
			log(
			        strings[49]
			                + item.getBaseName()
			                + "");
		}

		return sizeOrRemoved;
	}

	/**
	 * Keeps the items whose upper-cased name starts with namePart. Callers upper-case namePart, so
	 * the match ignores case. A null source gives an empty list. The result is always a new list,
	 * so the source is never changed.
	 */
	private static List<Archive> filterByName(List<Archive> source,
	        String namePart) {
		boolean debugFlags = RuntimeFlags2.secondaryFlag();
		List<Archive> items = new ArrayList<>();

		if (null != source) {
			Iterator<Archive> iter = source.iterator();
			// Without the flag the first element is taken before hasNext() is checked.
			boolean skipCheck = !debugFlags;
			while (skipCheck || iter.hasNext()) {
				skipCheck = false;
				Archive item = iter.next();
				if (item.getName().toUpperCase().startsWith(namePart)) {
					items.add(item);
				}
			}
		}

		return items;
	}

	/**
	 * Only the first dropped file is used. If it exists, both path fields get its path and the
	 * options are enabled. updateState(1) runs whether or not it exists. An empty array does
	 * nothing.
	 */
	void onFilesDropped(File[] files) {

		if (files.length > 0) {
			File dropped = files[0];
			if (dropped.exists()) {
				String fileName = dropped.getAbsolutePath();
				inputPathField.setText(fileName);
				outputPathField.setText(fileName);
				setContentEnabled(true);
			}

			updateState(1);
		}
	}

	/**
	 * Both fields get the chosen folder, so output defaults to the input folder. updateState(1)
	 * runs even after a cancel, which reloads whatever path the field holds.
	 */
	private void chooseInputFolder() {

		if (this.sourceDir != null)
			fileChooser.setCurrentDirectory(this.sourceDir);
		fileChooser.setDialogTitle(
		        strings[130]);
		fileChooser.setFileSelectionMode(
		        JFileChooser.DIRECTORIES_ONLY);

		File file = this.showFileDialog(fileChooser);
		if (file != null) {
			inputPathField.setText(file.getAbsolutePath());
			outputPathField.setText(file.getAbsolutePath());
		}

		updateState(1);
	}

	/**
	 * The chooser opens at the current input path. The output field changes only when a folder is
	 * returned, and no state update follows.
	 */
	private void chooseOutputFolder() {
		fileChooser.setDialogTitle(
		        strings[6]);
		fileChooser.setFileSelectionMode(
		        JFileChooser.DIRECTORIES_ONLY);
		ExtendedFileChooser.setDefaultDirectory(
		        new File(inputPathField.getText()));
		File file = this.showFileDialog(fileChooser);

		if (file != null)
			outputPathField.setText(file.getAbsolutePath());
	}

	/**
	 * Returns the selected file if it exists, otherwise its parent. For example, typing a missing
	 * name "new" inside /a/b returns /a/b. Cancel, error or no selection returns null. The callers
	 * pass the static fileChooser, so the existence check on that field reads the same chooser as
	 * fc.
	 */
	private File showFileDialog(ExtendedFileChooser fc) {
		File file = null;
		int result = fc.showOpenDialog(ImageBatchWindow.instance);

		// Focus returns to the main frame once the modal dialog closes.
		ImageBatchWindow.instance.requestFocus();

		switch (result) {
		case JFileChooser.APPROVE_OPTION:
			if (fc.getSelectedFile() != null) {
				if (ImageBatchWindow.fileChooser.getSelectedFile()
				        .exists()) {
					file = fc.getSelectedFile();
				} else {
					file = new File(fc.getSelectedFile()
					        .getParent());
				}
			}
			break;

		case JFileChooser.CANCEL_OPTION:
			break;
		}

		return file;
	}

	/**
	 * Appends the files below folder to subFiles, depth first. Directories are entered unless
	 * their name contains the excluded text from the table, and only with primaryFlag set are they
	 * added themselves. A listing that returns null, as for a non-folder or a read error, adds
	 * nothing.
	 */
	private void collectFiles(File folder, ArrayList<File> subFiles) {
		boolean debugFlags = RuntimeFlags2.primaryFlag();

		File[] items = folder.listFiles(imageFileFilter);

		if (items != null) {
			// With the flag the first entry is taken before the bound is checked.
			int index = 0;
			boolean skipCheck = debugFlags;
			while (skipCheck || index < items.length) {
				skipCheck = false;
				File item = items[index];

				if (item.isDirectory()) {
					if (!item.getName()
					        .contains(strings[13])) {
						collectFiles(item, subFiles);
						if (debugFlags) {
							subFiles.add(item);
						}
					}
				} else {
					subFiles.add(item);
				}
				index++;
			}
		}
	}

	/**
	 * Disables start, then reads the worker count from the extra field. An empty or non-numeric
	 * value gives 1. For example, "4" gives 4 and "x" gives 1. Any parsed integer, including zero
	 * or a negative, is passed to BatchRunner as it is.
	 */
	private void runBatch(List<Archive> items) {

		startButton.setEnabled(false);

		int threads = 1;
		String value = extraField.getText();
		if (value.isEmpty())
			threads = 1;
		else
			try {
				threads = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				threads = 1;
			}

		BatchRunner worker = new BatchRunner(this, threads, items);

		new Thread(worker).start();
	}

	/**
	 * Stores number on the item and applies FileNameFilter to its path. A false result is only
	 * logged and still counts. It returns number + 1 unless an exception occurs, in which case the
	 * number is returned unchanged so the caller can retry with it. For example, 7 becomes 8 on
	 * success and stays 7 on an exception.
	 */
	public static int rotateImage(@NonNull Archive item,
	        int number) {
		try {

			item.setNumber(number);

			Path source = item.getPath();
			boolean succ =
			        FileNameFilter.apply(source, number);
			if (succ == false) {
				String msg = strings[78]
				        + source;
				LogUtil.LOGGER.error(msg);
			}
		} catch (Exception e) {
			String msg = strings[63]
			        + e.getMessage();
			LogUtil.LOGGER.error(msg);
			return number;
		}
		return ++number;
	}

	final void clearLog() {
		// JTextArea treats null text as empty, so this clears the whole log.
		logArea.setText(null);
	}

	/**
	 * Polls every 500 ms and drops finished futures until none remain. The body runs at least
	 * once, even for an empty list. Progress is the done share of totalCount, truncated. For
	 * example, with totalCount 8 and 3 unfinished, done is 5, the ratio 62.5 and the bar 62.
	 */
	void waitForTasks(List<Future<Boolean>> futureList) {

		do {
			futureList.removeIf(item -> item.isDone());

			int remained = futureList.size();
			int done = totalCount - remained;
			float ratio = (float) done * 100 / totalCount;
			int progress = (int) ratio;
			statusLabel.setText(String.format(strings[86], done,
			        totalCount));
			progressBar.setValue(progress);
			if (progress >= 100)
				log(strings[79]);

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				LogUtil.LOGGER.error(e.getMessage()
				        + "\n" + LogUtil.stackTraceOf(e));
				// The interrupt flag is restored so code further up the thread can still see the
				// interruption.
				Thread.currentThread().interrupt();
				log(strings[115]);
			}

		} while (false == futureList.isEmpty());

		/** Completed */

		progressBar.setValue(100);

		processing = false;

	}

	/**
	 * Moves freshly written companion files from the index folder onto their fixed entry paths and
	 * makes derived images where a companion is absent. It then tags the item with its type, edge
	 * and state. Without an index it returns false. Without the main PNG companion it only logs
	 * and returns true. Any exception returns false.
	 */
	public static boolean convertImage(@NonNull Archive item,
	        Consumer<String> logger) {

		long startMs = Calendar.getInstance()
		        .getTimeInMillis();

		boolean success = true;
		boolean debugFlags = RuntimeFlags2.primaryFlag();

		Settings settings = item.getSettings();

		ArchiveIndex archiveIndex = item.getIndex();

		if (null == archiveIndex) {
			String msg = strings
			        [99]
			        + item.getName();
			LogUtil.LOGGER.error(msg);

			return false;
		}

		String optSubFolder = settings.getSubFolder();
		// Derived JPEG copies go to a subfolder, named in the settings, beside the item's own
		// file.
		Path parentFolder = item.getPath()
		        .getParent();
		Path targetFolder = parentFolder
		        .resolve(optSubFolder);
		String optNewName = settings.getNewName();
		String itemName = item.getName();

		try {
			TileEdge tileEdge = settings.getTileEdge();
			// A missing edge falls back to UNDEFINED, so the crop call and the edge property
			// always get a value.
			if (tileEdge == null)
				tileEdge = TileEdge.UNDEFINED;

			String name = settings.buildFileName(
			        EntryFlag.PNG_MAIN,
			        strings[82],
			        ImageFormat.PNG);
			Path destFolder = archiveIndex.getFolder();

			File renamed = destFolder.resolve(name)
			        .toFile();
			File target = archiveIndex
			        .getEntryPath(EntryFlag.PNG_MAIN)
			        .toFile();

			// Each companion replaces its target only after the old target is deleted, because
			// File.renameTo may fail when the destination already exists.
			if (renamed.exists()) {
				if (renamed.exists()) {
					if (target.exists()) {
						Files.delete(target.toPath());
					}
				}
				renamed.renameTo(target);
				File mainImage = target;

				renamed = destFolder.resolve(
				        settings.buildFileName(
				                EntryFlag.PNG_EXTRA,
				                strings[73],
				                ImageFormat.PNG))
				        .toFile();
				target = archiveIndex
				        .getEntryPath(EntryFlag.PNG_EXTRA)
				        .toFile();

				// The depth image is skipped when only the first companion exists, or without the flag.
				boolean writeDepth = true;
				// With primaryFlag set, the depth image is still written when both PNG companions
				// exist.
				if (renamed.exists()) {
					if (target.exists()) {
						Files.delete(target.toPath());
					}
					renamed.renameTo(target);
					writeDepth = false;

					renamed = destFolder
					        .resolve(settings.buildFileName(
					                EntryFlag.PNG_EXTRA_ALT,
					                strings[73],
					                ImageFormat.PNG))
					        .toFile();
					target = archiveIndex
					        .getEntryPath(EntryFlag.PNG_EXTRA_ALT)
					        .toFile();

					if (renamed.exists()) {
						if (target.exists()) {
							Files.delete(target.toPath());
						}

						renamed.renameTo(target);
						writeDepth = debugFlags;
					}
				}

				if (writeDepth) {
					BufferedImage image =
					        ImageIO.read(mainImage);
					// The depth image is the main PNG cropped to the tile edge and written to the
					// original-scale depth output path.
					BufferedImage cropped =
					        TileGrid.crop(image, tileEdge);
					ImageWriter.write(
					        cropped,
					        archiveIndex.getOutputPath(
					                null,
					                ImageVariant.DEPTH,
					                ScaleClass.ORIG));
				}

				renamed = destFolder
				        .resolve(settings.buildFileName(
				                EntryFlag.JPG_FIRST,
				                strings[73],
				                ImageFormat.JPG))
				        .toFile();

				target = archiveIndex
				        .getEntryPath(EntryFlag.JPG_FIRST)
				        .toFile();
				if (renamed.exists()) {
					if (target.exists()) {
						Files.delete(target.toPath());
					}

					renamed.renameTo(target);
					File firstImage = target;

					renamed = destFolder.resolve(
					        settings.buildFileName(
					                EntryFlag.JPG_FIRST_EXTRA,
					                strings[73],
					                ImageFormat.JPG))
					        .toFile();
					target = archiveIndex
					        .getEntryPath(EntryFlag.JPG_FIRST_EXTRA)
					        .toFile();

					// The first JPEG is re-saved into the target folder under the new name only
					// when its extra companion is missing, or when primaryFlag is set.
					boolean saveImage = true;
					if (renamed.exists()) {
						if (target.exists()) {
							Files.delete(target.toPath());
						}
						renamed.renameTo(target);
						saveImage = debugFlags;
					}

					if (saveImage) {
						BufferedImage image =
						        ImageIO.read(firstImage);
						ImageUtil.save(image,
						        targetFolder,
						        optNewName +
						                strings[0],
						        0);
					}
				}

				renamed =
				        destFolder.resolve(
				                settings.buildFileName(
				                        EntryFlag.JPG_SECOND,
				                        strings[73],
				                        ImageFormat.JPG))
				                .toFile();
				target = archiveIndex
				        .getEntryPath(EntryFlag.JPG_SECOND)
				        .toFile();

				if (renamed.exists()) {
					if (target.exists()) {
						Files.delete(target.toPath());
					}

					renamed.renameTo(target);
					File secondImage = target;

					renamed = destFolder.resolve(
					        settings.buildFileName(
					                EntryFlag.JPG_SECOND_EXTRA,
					                strings[73],
					                ImageFormat.JPG))
					        .toFile();
					target = archiveIndex
					        .getEntryPath(EntryFlag.JPG_SECOND_EXTRA)
					        .toFile();

					// The second JPEG is handled the same way as the first, with its own name
					// ending.
					boolean saveImage = true;
					if (renamed.exists()) {
						if (target.exists()) {
							Files.delete(target.toPath());
						}

						renamed.renameTo(target);
						saveImage = debugFlags;
					}

					if (saveImage) {
						BufferedImage image =
						        ImageIO.read(secondImage);
						ImageUtil.save(image,
						        targetFolder,
						        optNewName +
						                strings[21],
						        0);
					}
				}

				// The three properties are set only on the path where the main PNG companion was
				// found.
				item.setProperty(strings
				        [147],
				        settings.getType()
				                .toString());
				item.setProperty(strings
				        [145],
				        tileEdge.toString());
				item.setProperty(strings
				        [128],
				        strings
				                [96]);

				String message = itemName
				        + strings[56]
				        + DateFormatter.format(startMs)
				        + " ";

				LogUtil.LOGGER.debug(message);

				// A null logger ends the call here with success. With primaryFlag false the call
				// also ends after logging, so the final message is skipped.
				if (logger == null)
					return success;
				logger.accept(message);
				if (!debugFlags)
					return success;
			}

			String message = itemName
			        + strings[39];
			LogUtil.LOGGER.debug(message);
			if (logger != null)
				logger.accept(message);
		} catch (Exception e) {
			LogUtil.LOGGER.error(strings[143]
			        + itemName
			        + strings[48]);
			LogUtil.LOGGER.error(e.getStackTrace());
			success = false;
		}

		return success;
	}

	/**
	 * Appends to the log area when it exists and repaints it. The message is also sent to the
	 * logger, unless secondaryFlag is set and the area took it. Before the area is built, messages
	 * reach only the logger.
	 */
	void log(String message) {
		boolean flag = RuntimeFlags2.secondaryFlag();

		if (null != logArea) {
			logArea.append(message + "\n");
			logArea.repaint();
			if (flag)
				return;
		}

		LogUtil.LOGGER.info(message);
	}

	public static void main(String[] args) {
		instance = new ImageBatchWindow();
		// This replaces the EXIT_ON_CLOSE set in the constructor, so closing the window no longer
		// exits the process. The exit button still calls System.exit.
		instance
		        .setDefaultCloseOperation(ImageBatchWindow.DISPOSE_ON_CLOSE);
		instance.setVisible(true);

		// The chooser is created only after the window exists, and chooseInputFolder and
		// chooseOutputFolder use it.
		fileChooser = new ExtendedFileChooser();
	}

	/**
	 * Static accessor so helper classes can read the auto checkbox of a given window.
	 */
	static JCheckBox getAutoCheckBox(
	        ImageBatchWindow window) {
		return window.autoCheckBox;
	}

	/**
	 * Static accessor so helper classes can read a window's suffix field, which processFiles also
	 * uses for matching.
	 */
	static JTextField getSuffixField(
	        ImageBatchWindow window) {
		return window.suffixField;
	}

	/**
	 * Filled once by the static block below. Every strings[i] in the class reads from it,
	 * including the constructor's labels and layout constraints.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static {
		// There are 165 slots. Each chunk read fills the next one in order, and count gives the
		// position.
		String[] decoded = new String[165];
		int count = 0;
		String encryptedText = "";
		int upperBound = encryptedText
		        .length();
		// The first chunk has a fixed length. Each later length is read from the character just
		// after the previous chunk.
		char chunkLength = 6;
		int indexLeft = -1;
		int currentKey = 120;
		boolean secondPart = false;

		while (indexLeft + 1 < upperBound) {
			indexLeft++;
			char[] cipherChars = encryptedText
			        .substring(indexLeft, indexLeft + chunkLength)
			        .toCharArray();

			int t = 0;
			// Each character is XORed with the current key combined with one of seven values
			// chosen by the character's position modulo 7.
			do {
				int ch;
				switch (t % 7) {
				case 0:
					ch = 88;
					break;
				case 1:
					ch = 27;
					break;
				case 2:
					ch = 16;
					break;
				case 3:
					ch = 12;
					break;
				case 4:
					ch = 23;
					break;
				case 5:
					ch = 70;
					break;
				default:
					ch = 86;
					break;
				}

				cipherChars[t] = (char) (cipherChars[t] ^ (currentKey ^ ch));
				t++;
			} while (t < cipherChars.length);

			// Interning makes equal table entries share one String instance.
			decoded[count++] = new String(cipherChars).intern();

			if ((indexLeft += chunkLength) < upperBound) {
				chunkLength = encryptedText
				        .charAt(indexLeft);
				continue;
			}

			if (secondPart)
				break;

			// After the first text runs out, the loop resets once for a second text with its own
			// key and starting length. The secondPart flag stops it after that.
			encryptedText = "";
			upperBound = encryptedText
			        .length();
			chunkLength = 18;
			indexLeft = -1;
			currentKey = 40;
			secondPart = true;
		}

		strings = decoded;
		// These fields can only be read from the table after it is assigned.
		fixedText = strings[156];
		sharedText = strings[89];

		imageFileFilter = new FileNameFilter();
		executor = Executors.newFixedThreadPool(1);
	}

}
