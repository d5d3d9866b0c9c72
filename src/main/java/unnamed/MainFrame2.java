package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.Units;
import app.keys.FileKeyFactory;

import geom.DoublePair;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

public class MainFrame2 extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final String[] strings;

	public final static String resourceDir;
	private static final boolean DEBUG_ENABLED = true;

	static MainFrame2 instance;

	private FileIndex analysis = null;

	private static final Font smallFont;
	private static final Font boldFont;
	final static Font titleFont;

	private static final String defaultText;

	final static String tagValue;
	final static String outputFileName;

	private JButton inputBrowseButton;
	JButton startButton;
	private JButton exitButton;
	private GaugeWidget xMeter;
	private GaugeWidget yMeter;
	private GaugeWidget combinedMeter;
	GaugeWidget zMeter;
	private GaugeWidget totalMeter;
	private JTextField inputPathField;

	JPanel settingsPanel;
	JLabel statusLabel;
	private JScrollPane logScroll;
	private LogArea logArea;
	private JPanel logPanel;
	private JPanel headerPanel;
	private JLabel usedSpaceLabel;
	private JLabel freeSpaceLabel;
	private JLabel requiredSpaceLabel;
	private JSpinner sampleSpinner;
	private JLabel sampleLabel;
	private JCheckBox overlayCheck;
	private JSpinner x0Spinner;
	private JSpinner y0Spinner;
	private JSpinner z0Spinner;
	private JSpinner x1Spinner;
	private JSpinner y1Spinner;
	private JSpinner z1Spinner;
	JCheckBox autoCheck;
	private JSpinner scaleSpinner;

	JPanel matrixPanel;
	JTextField outputPathField;
	private JLabel inputTitleLabel;
	JLabel inputSpaceLabel;
	JLabel outputTitleLabel;
	private JButton outputPathButton;
	private JTextField outputDirField;
	private JLabel outputSpaceLabel;
	private JLabel outputNeedLabel;
	private JButton outputDirButton;
	private JPanel overlayPanel;
	private GaugeWidget previewPane;
	PrefixCountLabel modeZ;
	PrefixCountLabel modeAA;
	PrefixCountLabel modeAB;
	PrefixCountLabel modeAC;
	PrefixCountLabel modeAD;
	PrefixCountLabel modeAE;
	PrefixCountLabel modeAF;
	JCheckBox verboseCheck;

	boolean inputValid = false;
	boolean outputValid = false;
	private boolean backupValid = false;

	long inputUsed = 0l;
	long outputUsed = 0l;

	float sizeFactor = 3f;
	float ratioFactor = 1.8f;

	boolean busy = false;

	private boolean locked = false;

	short segmentCount;
	private JToggleButton highlightToggle;
	private JCheckBox ignoreCheck;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JRadioButton typeOneRadio;
	private JRadioButton typeFourRadio;
	private JRadioButton typeThreeRadio;
	private JCheckBox enableCheck;
	private JCheckBox fastCheck;
	private JLabel tuningLabel;
	private JLabel toleranceLabel;
	PrefixCountLabel modeAG;
	private JSpinner toleranceSpinner;
	private JLabel toleranceHintLabel;
	private JCheckBox toleranceEnableCheck;
	private JCheckBox sampleEnableCheck;
	private JPanel optionsPanel;
	private JPanel inputOptionsPanel;
	private JPanel outputOptionsPanel;
	private JCheckBox separateOutputCheck;
	private JTextField inputResultField;
	private JTextField outputResultField;

	private CloudCacheBuilder processor;

	private BackupTask secondaryProcessor;

	private MemoryBar memoryBar;

	private TimerSettingsFrame progressWindow;

	private MemoryBar speedBar;
	JLabel warningLabel;
	private JPanel buttonPanel;
	private JToggleButton playToggle;

	private JToggleButton logToggle;
	private Color defaultBackground;
	private JSpinner blurSpinner;
	private JSpinner memoryLimitSpinner;
	private JLabel blurHintLabel;
	private JLabel memoryHintLabel;
	private static final long MEGABYTE = 1_048_576L;
	private JCheckBox customNameEnableCheck;
	private JTextField customNameField;

	private JComboBox<Integer> modeCombo;

	boolean processed;

	List<File> selectedFiles;

	private boolean allowEdits = true;

	private static final AppRegistry registry;

	static {
		// Decodes the string table used throughout this class.
		String[] decoded = new String[299];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0011';
		int key = 102;
		boolean secondBlock = false;
		int position = -1;
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 35;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 51;
					break;
				default:
					mask = 89;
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
			if (secondBlock)
				break;
			secondBlock = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u000f';
			key = 81;
			position = -1;
		}
		strings = decoded;
		resourceDir = strings[297];
		defaultText = strings[23];
		tagValue = strings[31];
		outputFileName = strings[147];
		smallFont = new Font(strings[178], Font.PLAIN, 10);
		boldFont = new Font(strings[178], Font.BOLD, 11);
		titleFont = new Font(strings[178], Font.BOLD, 12);
		registry = AppRegistry.getInstance();
	}


	private Path inputPath;

	private Path outputPath;

	private Path backupPath;

	private Consumer<Float> progressListener;

	private Consumer<String> logListener;

	private float intervalSeconds;

	private float toleranceSeconds;

	private long memoryBytes;

	@NonNull
	private ProcessingJob job;

	private File resultFile;

	private int sampleCount;

	private String customName;

	private List<Archive> items;

	private ScheduledFuture<?> progressTask;

	private StatusInfo statusInfo;
	private JCheckBox matrixCheck;

	private List<FileArchive> imageList;

	JPanel advancedPanel;

	public CloudCacheBuilder getProcessor() {
		return processor;
	}

	public JToggleButton getPlayToggle() {
		return playToggle;
	}

	public MainFrame2(Map<ArgumentKey, String> arguments) {

		initialize(arguments);

	}

	private void initialize(Map<ArgumentKey, String> arguments) {
		Log.init(Paths.get(System.getProperty(strings[54]), strings[258]), strings[17]);
		registry.register(MainFrame2.class);
		Messages2.load();
		if (!LicenseDialogs.checkLicense(registry, FeatureFlag.MSCREATOR_SCAN)) {
			JOptionPane.showMessageDialog(this, strings[148], strings[122], JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}
		
		buildWindow(arguments);
	}

	private void buildWindow(Map<ArgumentKey, String> arguments) {

		boolean b = Geometry.stateFlag() != 0;
		
		String sourceDirectory = null;
		String suggestedDestination = null;
		for(Map.Entry<ArgumentKey, String> arg:  arguments.entrySet()) {
			switch(arg.getKey()) {
				case FOLDER_INPUT_PATH:
				sourceDirectory = arg.getValue();
				if(b)
					suggestedDestination = arg.getValue();
				break;
				case FOLDER_OUTPUT_PATH:
				suggestedDestination = arg.getValue();
				break;
				default:
				break;
			}
		}		
		
		allowEdits = CollectionUtil.isEmpty(suggestedDestination);
		addWindowListener(new WindowCloser(this));

		setIconImage(
				Toolkit.getDefaultToolkit().getImage(MainFrame2.class.getResource(strings[137])));
		setTitle(strings[95]);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new MigLayout(strings[26], strings[119], strings[166]));

		buildHeaderPanel(sourceDirectory);

		buildSettingsPanel(suggestedDestination);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[252]);
		logPanel.setLayout(new MigLayout(strings[86], strings[234], strings[117]));

		logArea = new LogArea();
		logArea.setFont(new Font(strings[93], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		logScroll = new JScrollPane(logArea);
		logPanel.add(logScroll, strings[192]);

		buildPathPanel();
		buildButtonPanel();

		previewPane.setVisible(false);

		setPanelEnabled(this.matrixPanel, this.matrixCheck.isSelected());

		if (!CollectionUtil.isEmpty(sourceDirectory))
			validateInputs();
		if (!CollectionUtil.isEmpty(suggestedDestination))
			validatePaths();

	}

	private void buildSettingsPanel(String suggestedDestination) {

		settingsPanel = new JPanel();

		JLabel label = new JLabel(strings[87]);

		label.setOpaque(true);
		label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		LabelBorder border = new LabelBorder(label, settingsPanel, BorderFactory.createEtchedBorder());
		settingsPanel.setBorder(border);
		new ComboBinding(settingsPanel, CaptionFactory.create(Color.BLUE, label.getText()), true, (e) -> onOutputDropped(e));

		getContentPane().add(settingsPanel, strings[42]);
		settingsPanel.setLayout(new MigLayout("", strings[0],
				strings[5]));

		inputOptionsPanel = new JPanel();
		settingsPanel.add(inputOptionsPanel, strings[47]);
		inputOptionsPanel.setLayout(new MigLayout("", strings[194],
				strings[121]));

		inputTitleLabel = new JLabel(strings[34]);
		inputOptionsPanel.add(inputTitleLabel, strings[283]);

		inputSpaceLabel = new JLabel(strings[111]);
		inputOptionsPanel.add(inputSpaceLabel, strings[40]);

		outputTitleLabel = new JLabel(strings[145]);
		inputOptionsPanel.add(outputTitleLabel, strings[83]);

		outputPathField = new JTextField();
		inputOptionsPanel.add(outputPathField, strings[102]);
		outputPathField.setFont(smallFont);
		outputPathField.setColumns(10);

		outputPathButton = new JButton(strings[39]);
		inputOptionsPanel.add(outputPathButton, strings[246]);
		outputPathButton.addActionListener((e) -> chooseDirectory(outputPathField, null, strings[110], tagValue));

		outputPathField.getDocument().addDocumentListener(new PathDocumentListener(this));

		boolean b = Geometry.stateFlag() != 0;

		outputOptionsPanel = new JPanel();
		settingsPanel.add(outputOptionsPanel, strings[6]);

		outputOptionsPanel.setLayout(new MigLayout("", strings[232],
				strings[219]));

		separateOutputCheck = new JCheckBox(strings[254]);
		separateOutputCheck.setSelected(true);
		separateOutputCheck.setEnabled(allowEdits);
		separateOutputCheck.setFocusable(allowEdits);
		outputOptionsPanel.add(separateOutputCheck, strings[169]);

		outputSpaceLabel = new JLabel(strings[205]);
		outputOptionsPanel.add(outputSpaceLabel, strings[161]);

		outputNeedLabel = new JLabel(strings[120]);
		outputOptionsPanel.add(outputNeedLabel, strings[9]);

		outputDirField = new JTextField(suggestedDestination);
		outputDirField.setEditable(allowEdits);

		outputOptionsPanel.add(outputDirField, strings[127]);
		outputDirField.setFont(smallFont);
		outputDirField.setColumns(10);

		outputDirButton = new JButton(strings[293]);
		outputOptionsPanel.add(outputDirButton, strings[18]);
		outputDirButton.setEnabled(allowEdits);

		if (allowEdits) {
			separateOutputCheck.addActionListener((e) -> refreshPathState());
			separateOutputCheck.addActionListener((e) -> updateOptionState(separateOutputCheck));

			outputDirButton.addActionListener((e) -> chooseDirectory(outputDirField, null, strings[222], outputFileName));

			outputDirField.getDocument().addDocumentListener(new TargetDocumentListener(this));
			if (!b) {
				buildOptionsPanel();
				buildMatrixPanel();
				return;
			}

		}
		EventListener[] listeners = separateOutputCheck.getListeners(MouseListener.class);
		for (EventListener eventListener : listeners) {
			separateOutputCheck.removeMouseListener((MouseListener) eventListener);
		}
		buildOptionsPanel();
		buildMatrixPanel();
	}

	public boolean isReady() {
		if (this.inputValid && this.outputValid && this.backupValid)
			return true;
		return false;
	}

	private void buildMatrixPanel() {
		this.matrixCheck = new JCheckBox(strings[61]);
		this.matrixCheck.addChangeListener(new ModeChangeListener(this));
		this.settingsPanel.add(matrixCheck, strings[149]);

		this.matrixPanel = new JPanel();

		TitledBorder matrixBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				strings[284], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
		matrixPanel.setBorder(matrixBorder);
		settingsPanel.add(matrixPanel, strings[85]);
		matrixPanel.setLayout(new MigLayout("", strings[274], strings[41]));
		matrixPanel.setToolTipText(strings[196]);

		JPanel panel_4 = new JPanel();
		matrixPanel.add(panel_4, strings[233]);
		panel_4.setLayout(new MigLayout(strings[112], strings[20], strings[118]));

		this.autoCheck = new JCheckBox(strings[292]);
		panel_4.add(autoCheck, strings[30]);
		autoCheck.setEnabled(true);

		JLabel label5 = new JLabel("");
		matrixPanel.add(label5, strings[278]);

		this.x0Spinner = new JSpinner();
		this.x0Spinner.setModel(new SpinnerNumberModel(new Double(0.0), null, null, new Double(1.0)));
		this.x0Spinner.setMinimumSize(new Dimension(50, 20));
		matrixPanel.add(x0Spinner, strings[296]);

		matrixPanel.add(new JLabel(strings[75]), strings[66]);

		JLabel label6 = new JLabel(strings[98]);
		matrixPanel.add(label6, strings[188]);

		matrixPanel.add(new JLabel(strings[129]), strings[32]);

		JLabel label7 = new JLabel(strings[15]);
		matrixPanel.add(label7, strings[269]);

		matrixPanel.add(new JLabel(strings[223]), strings[70]);

		JLabel label8 = new JLabel("");
		matrixPanel.add(label8, strings[281]);

		JLabel label1 = new JLabel("");
		matrixPanel.add(label1, strings[206]);

		this.y0Spinner = new JSpinner();
		matrixPanel.add(y0Spinner, strings[207]);
		this.y0Spinner.setModel(new SpinnerNumberModel(new Double(0.0), null, null, new Double(1.0)));
		this.y0Spinner.setMinimumSize(new Dimension(50, 20));

		this.z0Spinner = new JSpinner();
		matrixPanel.add(z0Spinner, strings[271]);
		z0Spinner.setModel(new SpinnerNumberModel(new Double(0.0), null, null, new Double(1.0)));
		z0Spinner.setMinimumSize(new Dimension(50, 20));

		this.x1Spinner = new JSpinner();
		matrixPanel.add(x1Spinner, strings[107]);
		x1Spinner.setModel(new SpinnerNumberModel(new Double(0.0), null, null, new Double(1.0)));
		x1Spinner.setMinimumSize(new Dimension(50, 20));

		this.y1Spinner = new JSpinner();
		matrixPanel.add(y1Spinner, strings[229]);
		y1Spinner.setModel(new SpinnerNumberModel(new Double(0.0), null, null, new Double(1.0)));
		y1Spinner.setMinimumSize(new Dimension(50, 20));

		matrixPanel.add(new JLabel(strings[153]), strings[241]);

		this.z1Spinner = new JSpinner();
		matrixPanel.add(z1Spinner, strings[208]);
		z1Spinner.setModel(new SpinnerNumberModel(new Double(0.0), null, null, new Double(1.0)));
		z1Spinner.setMinimumSize(new Dimension(50, 20));

		JLabel label10 = new JLabel("");
		matrixPanel.add(label10, strings[116]);

		JLabel label11 = new JLabel("");
		matrixPanel.add(label11, strings[16]);

		JLabel label12 = new JLabel("");
		matrixPanel.add(label12, strings[211]);

		this.scaleSpinner = new JSpinner();
		panel_4.add(scaleSpinner, strings[287]);
		scaleSpinner.setMinimumSize(new Dimension(50, 20));

		panel_4.add(new JLabel(""), strings[195]);
	}

	private void buildOptionsPanel() {
		this.optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(null, strings[150], TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		settingsPanel.add(optionsPanel, strings[139]);
		optionsPanel.setLayout(new MigLayout("", strings[184], strings[78]));

		sampleEnableCheck = new JCheckBox(strings[10]);
		sampleEnableCheck.addActionListener((e) -> updateOptionState(this.sampleEnableCheck));

		optionsPanel.add(sampleEnableCheck, strings[286]);
		sampleEnableCheck.setSelected(true);

		sampleSpinner = new JSpinner();
		sampleSpinner.setFont(boldFont);
		optionsPanel.add(sampleSpinner, strings[191]);
		sampleSpinner.setMinimumSize(new Dimension(50, 20));

		sampleSpinner.setValue(40);

		sampleLabel = new JLabel("");
		sampleLabel.setFont(boldFont);
		optionsPanel.add(sampleLabel, strings[79]);

		this.customNameEnableCheck = new JCheckBox(strings[37]);
		customNameEnableCheck.addActionListener((e) -> updateOptionState(this.customNameEnableCheck));
		optionsPanel.add(customNameEnableCheck, strings[175]);
		customNameEnableCheck.setSelected(false);

		customNameField = new JTextField(strings[266]);
		customNameField.setFont(new Font(strings[178], Font.BOLD, 11));
		customNameField.setHorizontalAlignment(SwingConstants.CENTER);
		optionsPanel.add(customNameField, strings[270]);

		this.toleranceEnableCheck = new JCheckBox(strings[157]);
		toleranceEnableCheck.setSelected(true);
		toleranceEnableCheck.addActionListener((e) -> updateOptionState(this.toleranceEnableCheck));

		fastCheck = new JCheckBox(strings[199]);
		optionsPanel.add(fastCheck, strings[66]);
		fastCheck.setFont(boldFont);
		fastCheck.setSelected(false);
		optionsPanel.add(toleranceEnableCheck, strings[32]);

		this.toleranceSpinner = new JSpinner();
		toleranceSpinner.setFont(boldFont);
		optionsPanel.add(toleranceSpinner, strings[177]);
		toleranceSpinner.setModel(new SpinnerNumberModel(new Double(3), new Double(1), new Double(50), new Double(1)));
		toleranceSpinner.setMinimumSize(new Dimension(50, 20));

		this.toleranceHintLabel = new JLabel(strings[256]);
		toleranceHintLabel.setFont(boldFont);
		optionsPanel.add(toleranceHintLabel, strings[224]);

		tuningLabel = new JLabel(strings[216]);
		optionsPanel.add(tuningLabel, strings[183]);

		this.blurSpinner = new JSpinner();
		blurSpinner.setFont(boldFont);
		blurSpinner.setModel(new SpinnerNumberModel(1.0d, 0.001d, 50.0d, 1.0d));
		blurSpinner.setMinimumSize(new Dimension(50, 20));
		optionsPanel.add(blurSpinner, strings[3]);

		this.blurHintLabel = new JLabel(strings[174]);
		blurHintLabel.setFont(boldFont);
		optionsPanel.add(blurHintLabel, strings[131]);

		this.toleranceLabel = new JLabel(strings[14]);
		optionsPanel.add(toleranceLabel, strings[186]);

		this.memoryLimitSpinner = new JSpinner(new SpinnerNumberModel(new Double(2048), new Double(10), new Double(2048), new Double(10)));
		memoryLimitSpinner.setFont(boldFont);
		memoryLimitSpinner.setMinimumSize(new Dimension(50, 20));
		optionsPanel.add(memoryLimitSpinner, strings[58]);

		this.memoryHintLabel = new JLabel(strings[242]);
		memoryHintLabel.setFont(boldFont);
		optionsPanel.add(memoryHintLabel, strings[182]);

		JLabel label = new JLabel(strings[250]);
		optionsPanel.add(label, strings[282]);

		this.modeCombo = new JComboBox<Integer>();
		modeCombo.setFont(new Font(strings[178], Font.BOLD, 11));
		modeCombo.setModel(new DefaultComboBoxModel(new String[] { strings[33], strings[22], strings[69], strings[261],
				strings[197], strings[160], strings[240], strings[189], strings[63] }));
		modeCombo.setSelectedIndex(3);

		JLabel rightRenderer = (JLabel) modeCombo.getRenderer();
		rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		optionsPanel.add(modeCombo, strings[74]);

		this.typeFourRadio = new JRadioButton(strings[51]);
		optionsPanel.add(typeFourRadio, strings[133]);
		radioGroup.add(typeFourRadio);

		typeFourRadio.setSelected(true);

		this.typeThreeRadio = new JRadioButton(strings[220]);
		optionsPanel.add(typeThreeRadio, strings[44]);
		radioGroup.add(typeThreeRadio);

		this.typeOneRadio = new JRadioButton(strings[71]);
		optionsPanel.add(typeOneRadio, strings[213]);
		radioGroup.add(typeOneRadio);

		this.ignoreCheck = new JCheckBox(strings[72]);
		optionsPanel.add(ignoreCheck, strings[62]);

		this.enableCheck = new JCheckBox(strings[24]);
		optionsPanel.add(enableCheck, strings[114]);
		enableCheck.setSelected(true);

	}

	private void buildButtonPanel() {
		this.highlightToggle = new JToggleButton(strings[108]);
		this.defaultBackground = highlightToggle.getBackground();

		highlightToggle.addActionListener((e) -> {
			updateButtonColor(highlightToggle);
		});
		getContentPane().add(highlightToggle, strings[89]);
		this.logToggle = new JToggleButton(strings[56]);
		logToggle.addActionListener((e) -> {
			updateButtonColor(logToggle);
		});

		getContentPane().add(logToggle, strings[155]);

		this.buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, strings[290]);
		buttonPanel.setLayout(new MigLayout(strings[112], strings[163], strings[234]));

		this.playToggle = new JToggleButton(strings[165]);
		playToggle.setIcon(IconLoader.load(strings[130], strings[273], 24));
		playToggle.setEnabled(false);
		playToggle.addActionListener((e) -> {
			setRunningView(playToggle.isSelected());
		});

		buttonPanel.add(playToggle, strings[204]);

		this.startButton = new JButton(strings[158]);

		startButton.setIcon(IconLoader.load(strings[297], strings[265], 24));

		buttonPanel.add(startButton, strings[203]);
		startButton.setEnabled(false);

		startButton.addActionListener((e) -> {
			if (!busy && startProcessing())
				runJob(this.outputPath, this.backupPath, this.resultFile, isSeparateOutput(), this.statusInfo, this.logListener,
						this.progressListener, this.progressTask);
		});

		startButton.setEnabled(false);

		this.exitButton = new JButton(strings[76]);
		exitButton.setIcon(IconLoader.load(strings[297], strings[170], 24));

		buttonPanel.add(exitButton, strings[138]);

		exitButton.addActionListener((e) -> {
			confirmExit();
		});
	}

	private void buildPathPanel() {

		JPanel summaryPanel = new JPanel();
		summaryPanel.setLayout(new MigLayout("", strings[100], strings[43]));
		summaryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[168], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
		getContentPane().add(summaryPanel, strings[218]);

		JPanel resultPathPanel = new JPanel();
		summaryPanel.add(resultPathPanel, strings[11]);
		resultPathPanel.setLayout(new MigLayout("", strings[27], strings[45]));

		JLabel label_1 = new JLabel(strings[244]);
		resultPathPanel.add(label_1, strings[283]);

		inputResultField = new JTextField();
		resultPathPanel.add(inputResultField, strings[101]);
		inputResultField.setFont(smallFont);
		inputResultField.setColumns(10);
		inputResultField.setEditable(false);

		xMeter = new GaugeWidget();
		xMeter.getLabel().setForeground(Palette.accent);
		resultPathPanel.add(xMeter, strings[109]);

		JLabel label = new JLabel(strings[124]);
		resultPathPanel.add(label, strings[268]);

		outputResultField = new JTextField();
		resultPathPanel.add(outputResultField, strings[12]);
		outputResultField.setFont(smallFont);
		outputResultField.setColumns(10);
		outputResultField.setEditable(false);

		yMeter = new GaugeWidget();
		yMeter.getLabel().setForeground(Palette.accent);
		resultPathPanel.add(yMeter, strings[291]);

		usedSpaceLabel = new JLabel(strings[2]);
		resultPathPanel.add(usedSpaceLabel, strings[180]);

		combinedMeter = new GaugeWidget();
		combinedMeter.getLabel().setForeground(Palette.accent);
		resultPathPanel.add(combinedMeter, strings[128]);

		freeSpaceLabel = new JLabel(strings[57]);
		resultPathPanel.add(freeSpaceLabel, strings[210]);

		zMeter = new GaugeWidget();
		resultPathPanel.add(zMeter, strings[285]);

		requiredSpaceLabel = new JLabel(strings[50]);
		resultPathPanel.add(requiredSpaceLabel, strings[82]);

		totalMeter = new GaugeWidget();
		resultPathPanel.add(totalMeter, strings[288]);
		totalMeter.getLabel().setForeground(Palette.accent);
		zMeter.getLabel().setForeground(Palette.accent);

		JPanel memoryPanel = new JPanel();
		summaryPanel.add(memoryPanel, strings[13]);

		JLabel memoryCaption = new JLabel(strings[35]);
		memoryCaption.setFont(new Font(strings[167], Font.PLAIN, 12));
		memoryPanel.add(memoryCaption, strings[173]);

		memoryPanel.setLayout(new MigLayout("", strings[4], strings[53]));

		this.memoryBar = new MemoryBar(this);
		memoryPanel.add(memoryBar, strings[215]);

		JLabel processingTimeCaption = new JLabel(strings[65]);
		processingTimeCaption.setFont(new Font(strings[178], Font.PLAIN, 12));
		memoryPanel.add(processingTimeCaption, strings[60]);

		this.speedBar = new MemoryBar(this);
		memoryPanel.add(speedBar, strings[25]);

	}

	private void buildHeaderPanel(String defaultSourceDir) {

		@SuppressWarnings("unused")
		JFXPanel panel = new JFXPanel();

		headerPanel = new JPanel();

		String captionText = strings[77];

		TitledBorder h = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), captionText,
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
		h.setTitleFont(h.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));
		headerPanel.setBorder(h);

		getContentPane().add(headerPanel, strings[38]);
		headerPanel.setLayout(new MigLayout("", strings[263], strings[132]));

		new ComboBinding(headerPanel, CaptionFactory.create(Color.BLUE, captionText), true, (e) -> onInputDropped(e));

		JLabel rootCaption = new JLabel(strings[156]);

		rootCaption.setText(strings[126]);
		headerPanel.add(rootCaption, strings[134]);
		previewPane = new GaugeWidget();
		headerPanel.add(previewPane, strings[164]);

		inputPathField = new JTextField(defaultSourceDir);
		headerPanel.add(inputPathField, strings[103]);
		inputPathField.setFont(smallFont);
		inputPathField.setColumns(10);

		new ComboBinding(inputPathField, (e) -> onInputDropped(e));

		inputBrowseButton = new JButton(strings[293]);
		headerPanel.add(inputBrowseButton, strings[276]);
		inputBrowseButton.addActionListener((e) -> chooseDirectory(inputPathField, null, strings[235], null));

		inputPathField.getDocument().addDocumentListener(new SourceDocumentListener(this));

		advancedPanel = new JPanel();

		headerPanel.add(advancedPanel, strings[214]);
		advancedPanel.setLayout(new MigLayout("", strings[272], strings[36]));
		advancedPanel.setVisible(false);

		overlayPanel = new JPanel();
		advancedPanel.add(overlayPanel, strings[209]);
		overlayPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));

		modeZ = new PrefixCountLabel(strings[7]);
		overlayPanel.add(modeZ, strings[162]);

		modeAF = new PrefixCountLabel(strings[146]);
		overlayPanel.add(modeAF, strings[143]);

		modeAG = new PrefixCountLabel(strings[185]);
		overlayPanel.add(modeAG, strings[143]);

		modeAA = new PrefixCountLabel(strings[187]);
		overlayPanel.add(modeAA, strings[143]);

		modeAB = new PrefixCountLabel(strings[230]);
		overlayPanel.add(modeAB, strings[143]);

		this.modeAC = new PrefixCountLabel(strings[105]);
		overlayPanel.add(modeAC, strings[143]);

		this.modeAD = new PrefixCountLabel(strings[238]);
		overlayPanel.add(modeAD, strings[143]);

		this.modeAE = new PrefixCountLabel(strings[248]);
		overlayPanel.add(modeAE, strings[143]);

		overlayPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		verboseCheck = new JCheckBox(strings[123]);
		advancedPanel.add(verboseCheck, strings[59]);

		overlayCheck = new JCheckBox(strings[28]);
		advancedPanel.add(overlayCheck, strings[94]);
		overlayCheck.setEnabled(false);

		warningLabel = new JLabel(strings[113]);
		advancedPanel.add(warningLabel, strings[202]);
		warningLabel.setFont(new Font(strings[178], Font.BOLD | Font.ITALIC, 12));
		warningLabel.setForeground(Color.RED);
		warningLabel.setVisible(false);

		overlayCheck.addActionListener((e) -> updateOptionState(this.overlayCheck));

		verboseCheck.addActionListener((e) -> updateOptionState(this.verboseCheck));

		statusLabel = new JLabel(strings[92]);
		headerPanel.add(statusLabel, strings[140]);

		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);

	}

	public MainFrame2() {
		this(null);
	}

	protected void updateButtonColor(AbstractButton caller) {
		boolean b = Geometry.stateFlag() != 0;
		
		if (caller.isSelected()) {
			caller.setBackground(Palette.accent);
		if (!b)
			return;
		}
		caller.setBackground(defaultBackground);
	}

	protected void validatePaths() {
		boolean b = Geometry.levelFlag() != 0;
		
		
		this.outputValid = validatePath(tagValue, this.outputPathField.getText(), this.inputUsed, 0L, this.inputSpaceLabel,
				this.outputTitleLabel);

		
		if (this.separateOutputCheck.isSelected()) {
			Path targetDrive = new File(outputPathField.getText()).toPath().getRoot();
			Path outputDrive = new File(outputDirField.getText()).toPath().getRoot();
			long pushBack = (targetDrive == null) || (!targetDrive.equals(outputDrive)) ? 0 : this.inputUsed;
			this.backupValid = validatePath(outputFileName, outputDirField.getText(), this.outputUsed, pushBack, outputSpaceLabel,
					outputNeedLabel);
			if (!b)
				this.backupValid = true;
		} else {
			this.backupValid = true;
		}

		this.startButton.setEnabled(isReady());

		refreshPathState();
	}

	protected void refreshPathState() {
		boolean b = Geometry.stateFlag() != 0;

		if (allowEdits) {
			this.outputSpaceLabel.setEnabled(this.separateOutputCheck.isSelected());
			outputNeedLabel.setEnabled(separateOutputCheck.isSelected());
			outputDirField.setEnabled(separateOutputCheck.isSelected());
			outputDirButton.setEnabled(separateOutputCheck.isSelected());
			zMeter.setEnabled(separateOutputCheck.isSelected());
			freeSpaceLabel.setEnabled(separateOutputCheck.isSelected());
		}

		if (!allowEdits || !separateOutputCheck.isSelected())
			backupValid = true;
		else {
			Path targetDrive = AppDirs.resolve(outputPathField.getText()).getRoot();
			Path outputDrive = AppDirs.resolve(outputDirField.getText()).getRoot();
			long pushBack = (targetDrive == null) || (!targetDrive.equals(outputDrive)) ? 0 : this.inputUsed;
			backupValid = validatePath(outputFileName, outputDirField.getText(), this.outputUsed, pushBack, outputSpaceLabel,
					outputNeedLabel);
			if (b)
				this.backupValid = true;
		}

		this.startButton.setEnabled(isReady());
	}

	final void confirmExit() {
		boolean b = Geometry.stateFlag() != 0;

		if (this.busy) {
			String message = strings[142];
			int confirm = JOptionPane.showConfirmDialog(instance, message, strings[200], JOptionPane.YES_NO_OPTION);
			if (confirm == JOptionPane.YES_OPTION) {
				this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				System.exit(2);
			if (!b)
				return;
			} else {
			return;
			}
		}

		System.exit(2);
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		Properties p = new Properties();
		p.put(strings[225], "");
		p.put(strings[68], strings[231]);
		p.put(strings[81], strings[236]);
		p.put(strings[171], strings[236]);
		p.put(strings[104], strings[159]);
		p.put(strings[201], strings[280]);
		p.put(strings[277], strings[73]);

		try {
			UIManager.setLookAndFeel(strings[253]);
		} catch (Exception e) {
		Log.logger.debug(Log.stackTrace(e));
		}

		Map<ArgumentKey, String> arguments = ArgumentKey.parse(args);

		instance = new MainFrame2(arguments);
		instance.pack();
		instance.setLocationRelativeTo(null);
		instance.setVisible(true);
	}

	private void updateOptionState(AbstractButton caller) {
		applyButtonFont(caller);

		this.toleranceSpinner.setEnabled(!this.locked && toleranceEnableCheck.isSelected() && inputValid);

		if (!toleranceEnableCheck.isSelected()) {
			toleranceSpinner.setValue(3f);
		}

		toleranceHintLabel.setEnabled(!this.locked && toleranceEnableCheck.isSelected() && inputValid);
		sampleSpinner.setVisible(sampleEnableCheck.isSelected());
		sampleLabel.setVisible(sampleEnableCheck.isSelected());
		warningLabel.setVisible(this.verboseCheck.isSelected());
		customNameField.setEnabled(customNameEnableCheck.isSelected());

		if (caller == separateOutputCheck) {
			refreshPathState();
		}

	}

	public void updateFonts(final Container panel) {
		for (final Component component : panel.getComponents()) {
			if (component instanceof AbstractButton) {
				applyButtonFont((AbstractButton) component);
			}
			if (component instanceof Container)
				updateFonts((Container) component);
		}

		setRunning(true, 0f, 0f, 0f);
	}

	private void applyButtonFont(final AbstractButton abs) {
		boolean b = Geometry.stateFlag() != 0;

		if (abs != null) {
			if (abs.isSelected()) {
				abs.setFont(Theme.selectedFont);
				if (!b)
					return;
			}
			abs.setFont(Theme.plainFont);
		}
	}

	final boolean validateInputs() {

		this.processed = false;
		this.inputValid = false;
		this.statusLabel.setText(strings[221]);
		this.advancedPanel.setVisible(false);
		this.statusLabel.setForeground(Color.black);

		Path escaped = AppDirs.resolve(this.inputPathField.getText());
		File temp = CollectionUtil.isEmpty(escaped) ? null : (escaped.toFile());
		if (temp != null && (temp.exists())) {

			this.inputValid = true;

			this.analysis = new FileIndex(this, temp, this.statusLabel, this.previewPane);
			this.analysis.loadFolder(temp);

			Path outputDir = AppDirs.root().resolve(strings[154]);
			this.outputPathField.setText(outputDir.toString());

			Path suggestedDir = escaped.getParent().resolve(strings[99]);
			if (allowEdits)
				this.outputDirField.setText(suggestedDir.toString());

		
		}

		setPanelEnabled(this.settingsPanel, this.inputValid);

		this.pack();

		return this.inputValid;
	}

	private void loadFiles(List<File> files) {
		boolean b = Geometry.stateFlag() != 0;
		if (this.selectedFiles == null) {
			return;
		}

		this.imageList = this.selectedFiles.parallelStream().map((f) -> {
			return FileArchive.open(f, true);
		}).collect(Collectors.toList());
		Bounds bounds = FileSession.merge(imageList);

		if (Bounds.isValid(bounds)) {
			x0Spinner.setValue(bounds.getMin().x);
			y0Spinner.setValue(bounds.getMin().y);
			z0Spinner.setValue(bounds.getMin().z);
	
			x1Spinner.setValue(bounds.getMax().x);
			y1Spinner.setValue(bounds.getMax().y);
			z1Spinner.setValue(bounds.getMax().z);
			if (!b) {
				matrixCheck.setSelected(bounds.isMatrix());
				setPanelEnabled(matrixPanel, bounds.isMatrix());
				return;
			}
		}

		x0Spinner.setValue(0);

		y0Spinner.setValue(0);

		z0Spinner.setValue(0);

		x1Spinner.setValue(0);

		y1Spinner.setValue(0);

		z1Spinner.setValue(0);

		matrixCheck.setSelected(bounds.isMatrix());
		setPanelEnabled(matrixPanel, bounds.isMatrix());
	}

	final boolean validatePath(String guide, String textField, long usedSpace, long pushBack, JLabel captionLabel, JLabel requiredLabel) {
		if (CollectionUtil.isEmpty(textField) || textField.isBlank())
			return false;

		Path escaped = AppDirs.resolve(textField);
		if (escaped == null)
			return false;

		if (textField.toUpperCase().endsWith(guide)) {
			escaped = escaped.getParent();
		}
		boolean state = checkSpace(escaped, usedSpace, pushBack, captionLabel, requiredLabel);
		return state;

	}

	private float bytesToGb(long bytes) {
		return bytes / 1024 / 1024 / 1024f;
	}

	private boolean checkSpace(@Nullable Path storage, long usedSpace, long pushBack, JLabel captionLabel, JLabel requiredLabel) {
		long freeSpace = 0l;
		if (storage != null)
			freeSpace = storage.getRoot().toFile().getUsableSpace() - pushBack;
		float freeSpaceGb = bytesToGb(freeSpace);
		captionLabel.setText(strings[21] + String.format(strings[255], freeSpaceGb) + strings[181]);

		float usedSpaceGb = bytesToGb(usedSpace);
		requiredLabel.setText(strings[237] + String.format(strings[52], usedSpaceGb) + strings[151]);

		if (usedSpace > freeSpace * 1.001) {
			captionLabel.setForeground(Color.RED);
			captionLabel.setFont(titleFont);
			requiredLabel.setForeground(Color.RED);
			requiredLabel.setFont(titleFont);
			return false;
		} else {
			captionLabel.setForeground(Theme.okColor);
			captionLabel.setFont(titleFont);
			requiredLabel.setForeground(Theme.okColor);
			requiredLabel.setFont(titleFont);
			return true;
		}
	}

	private void onInputDropped(File[] list) {
		if (CollectionUtil.isEmpty(list))
			return;

		File file = list[0];
		if (file.exists())
			inputPathField.setText(file.getAbsolutePath());
	}

	private void onOutputDropped(File[] outputDir) {

		File file = outputDir[0];
		if (!(file == null) && !(!file.exists())) {
		Path dir = file.toPath().toAbsolutePath();
		
		outputPathField.setText(dir.resolve(tagValue).toString());
			if (allowEdits) {
		outputDirField.setText(dir.resolve(outputFileName).toString());
			}
		
		}

	}

	private Path chooseDirectory(JTextField textField, Path baseFolder, String caption, String optionalSubFolder) {
		DirectoryChooser fc = new DirectoryChooser();
		
		fc.setTitle(caption == null ? "" : caption);
		if (!(baseFolder == null))
		fc.setInitialDirectory(baseFolder.toFile());
		FileDialogs png = new FileDialogs(fc);

		File file = png.show();

		Path selectedDir = null;

		if (file != null) {
			selectedDir = file.toPath();
			if(!CollectionUtil.isEmpty(optionalSubFolder))
			selectedDir = selectedDir.resolve(optionalSubFolder);
			textField.setText(selectedDir.toString());
		}
		return selectedDir;
	}

	public void setPanelEnabled(final Container panel, final boolean c) {
		CaptionFactory.setEnabledTree(panel, c);

		this.updateOptionState(null);
		this.startButton.setEnabled(this.inputValid);
	}

	private boolean ensureDirectory(Path outputDir, boolean confirmExisting) {
		logArea.log(strings[152] + outputDir.toString());
		return AppDirs.create(outputDir, confirmExisting);
	}

	protected boolean isSeparateOutput() {

		return this.separateOutputCheck.isSelected();
	}

	protected boolean isFastMode() {
		return this.fastCheck.isSelected();
	}

	public boolean startProcessing() {

		boolean b = Geometry.levelFlag() != 0;

		setRunning(isSeparateOutput(), 0f, 0f, 0f);

		if (!this.collectFilesState())
			return false;

		pack();

		configure: {
			if (processed) {
				this.job = createJob(inputPath, this.outputPath, intervalSeconds, toleranceSeconds, memoryBytes);
				this.resultFile = this.outputPath.resolve(strings[64]).toFile();

				if (!this.matrixCheck.isSelected())
					break configure;

				Bounds bounds = new Bounds();

				double x0 = (double) x0Spinner.getValue();
				double y0 = (double) y0Spinner.getValue();
				double negated0 = -1 * x0;

				bounds.extend(negated0, (double) z0Spinner.getValue(), y0);

				double x1 = (double) x1Spinner.getValue();
				double y1 = (double) y1Spinner.getValue();
				double negated1 = -1 * x1;
				bounds.extend(negated1, (double) z1Spinner.getValue(), y1);

				this.job.bounds = bounds;
				if (b)
					break configure;
			}

			items = this.analysis.getItems();

			Telemetry.register(3431, TelemetryEvent.class);

			FilenameFilter filter = (File current, String name) -> name.toLowerCase().endsWith(strings[264]);

			File[] childDir = this.inputPath.resolve(strings[141]).toFile().listFiles(filter);
			List<Entity> files = collectFiles(childDir);

			this.resultFile = outputPath.resolve(strings[97]).toFile();

			StringBuilder patternToUseInDirs = new StringBuilder();
			int dirs = ProcessRunner.prepare(items, resultFile, verboseCheck.isSelected(), patternToUseInDirs);
			logArea.log(patternToUseInDirs.toString());

			if (dirs > (1 << Short.SIZE - 1) - 1) {
				String erro = strings[289];
				this.logListener.accept(erro);
				JOptionPane.showMessageDialog(this, erro, strings[49], JOptionPane.WARNING_MESSAGE);
				return false;
			}
			this.segmentCount = (short) dirs;

			this.sampleCount = 130;
			if (sampleEnableCheck.isSelected())
				this.sampleCount = Integer.parseInt(this.sampleSpinner.getValue().toString());
			this.customName = "";
			if (customNameEnableCheck.isSelected())
				this.customName = this.customNameField.getText();

			printSettings();

			FileKeyFactory.INSTANCE.reset();
			this.job = createJobWithOptions(inputPath, this.outputPath, sampleCount, customName, intervalSeconds, toleranceSeconds, memoryBytes,
					isFastMode(), Integer.parseInt((String) modeCombo.getSelectedItem()), false, enableCheck.isSelected(),
					ignoreCheck.isSelected(), this.segmentCount, getSelectedType());

			if (!setFilter(files))
				return false;
		}

		setRunning(true);

		ModelHolder<ConfigFile> holder = new ModelHolder<>(ConfigFile.class, null, this.job);
		if (!processed)
			holder.setEntries(this.analysis.getItems());

		this.processor = new CloudCacheBuilder(holder);

		startProgressTimer();

		progressWindow = new TimerSettingsFrame(this);

		setRunningView(true);

		return true;
	}

	private StatusInfo startProgressTimer() {
		statusInfo = new StatusInfo();
		Runnable progressCheckTask = () -> {
			try {
				if (!statusInfo.isRunning())
					return;
				boolean separate = isSeparateOutput();
				float readProgress = processor.getReadProgress();
				float writeProgress = processor.getWriteProgress();
				float backupProgress = secondaryProcessor != null ? secondaryProcessor.getProgress() : 0f;
				setRunning(separate, readProgress, writeProgress, backupProgress);
				updateProgress();
				logMessage(statusInfo);
			} catch (Exception e) {
				Log.logger.error(e.getMessage());
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				Log.logger.error(stackTrace[1].toString());
				Log.logger.error(stackTrace[2].toString());
				System.err.println(e.getStackTrace());
			}
		};
		int initialDelay = 10000;
		int updateIntervalMs = 100;
		this.progressTask = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(progressCheckTask, initialDelay, updateIntervalMs,
				TimeUnit.MILLISECONDS);
		return statusInfo;
	}

	private void printSettings() {

		String output = isSeparateOutput() ? this.backupPath.toString() : strings[190];
		this.logArea.log(strings[198]);
		logArea.log(strings[257]);
		logArea.log(strings[193] + this.outputPath);
		logArea.log(strings[1] + output);
		logArea.log(strings[267] + this.items.size());
		logArea.log(strings[19] + this.segmentCount);
		logArea.log(strings[259] + this.sampleCount + strings[144]);
		logArea.log(strings[88] + this.intervalSeconds + strings[91]);
		logArea.log(strings[84] + this.toleranceSeconds + strings[91]);
		logArea.log(strings[279] + this.memoryBytes / (1024 * 1024) + strings[115]);
		logArea.log(strings[48] + (isFastMode()));
		logArea.log(strings[67]);
	}

	private boolean collectFilesState() {
		this.inputPath = Paths.get(this.inputPathField.getText());
		boolean b = Geometry.levelFlag() != 0;

		this.outputPath = Paths.get(this.outputPathField.getText());
		this.backupPath = Paths.get(this.outputDirField.getText());
		this.progressListener = new StatusListener(this);

		this.logListener = (o) -> {
			if (highlightToggle.isSelected() || !o.startsWith(""))
				logArea.log(o + "\r", !logToggle.isSelected());
			System.out.print(o + "\r");
		};

		if (separateOutputCheck.isSelected() && !ensureDirectory(this.backupPath, true)) {
			JOptionPane.showMessageDialog(this, strings[298] + this.backupPath,
					"", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (!checkOutputDir())
			return false;

		Log.setFile((separateOutputCheck.isSelected() ? this.backupPath : this.outputPath).resolve(strings[262]));

		if (toleranceEnableCheck.isSelected()) {
			intervalSeconds = Float.parseFloat(this.toleranceSpinner.getValue().toString()) / 1000;
			if (!b)
				intervalSeconds = 0.003f;
		} else {
			intervalSeconds = 0.003f;
		}
		double errorValue = Double.NaN;
		double intervalCm = NumberParser.parse(blurSpinner.getValue().toString(), errorValue);

		if (intervalCm == errorValue) {
			String erro = strings[179];
			this.logListener.accept(erro);
			JOptionPane.showMessageDialog(this, erro, strings[176], JOptionPane.WARNING_MESSAGE);
			return false;
		}

		this.toleranceSeconds = (float) intervalCm / 1000;

		double memory = NumberParser.parse(memoryLimitSpinner.getValue().toString(), errorValue);

		if (memory == errorValue) {

			String erro = strings[90];
			this.logListener.accept(erro);
			JOptionPane.showMessageDialog(this, erro, strings[249], JOptionPane.WARNING_MESSAGE);
			return false;
		}

		this.memoryBytes = (long) (memory * MEGABYTE);

		return true;
	}

	private List<Entity> collectFiles(File[] files) {
		boolean b = Geometry.stateFlag() != 0;
		List<Entity> opened = new ArrayList<Entity>();
		if (files != null) {
			for (File file : files) {

				Model entity = FileLoader.load(file.toPath()).getModel();
				if (entity == null && !b)
					continue;

				entity.forEachElement((o) -> opened.add(o));
			}
		}
		return opened;
	}

	/**
	 * Replaces the job's point filter with one that looks up the given entities
	 * around each point.
	 */
	private boolean setFilter(List<Entity> patchImages) {

		SpatialIndex baseMap = !CollectionUtil.isEmpty((Collection) patchImages) ? new SpatialIndex(patchImages, 1.0, null) : null;
		if (baseMap == null)
			return true;

		this.job.filter = (pixel) -> {

			List<Geometry> hits = baseMap.query(pixel.getX(), pixel.getY(), pixel.getZ());
			if (CollectionUtil.isEmpty((Collection) hits)) {
				return true;
			}

			Set<PatchImage> filter = new HashSet<PatchImage>();
			MutableFlag found = new MutableFlag();
			found.set(true);

			for (Geometry match : hits) {

				match.visit((v) -> {

					boolean b2 = Geometry.stateFlag() != 0;

					if (v instanceof PatchImage image && (!filter.contains(image) && found.get())) {
						if (image.covers(pixel.getU(), pixel.getV(), pixel.getW())) {
							found.set(false);
							if (!b2)
								return;
						}

						filter.add(image);
					}

				});
			}

			return true;
		};

		return true;
	}

	private void updateProgress() {

		if (this.progressWindow == null || this.processor == null)
			return;

		ArrayList<?> listA = this.processor.getPending();
		int pendingTotal = this.processor.getTaskCount();
		int relativePendingCount = listA.size() * 100 / pendingTotal;
		this.progressWindow.setPending(listA.size(), relativePendingCount);
		Queue<?> listB = this.processor.getProcessingQueue();
		int relativeProcessingCount = listB.size() * 100 / pendingTotal;
		this.progressWindow.setProcessing(listB.size(), relativeProcessingCount);
		Queue<?> listC = this.processor.getSavingQueue();
		int savingItems = listC.size() * 100 / pendingTotal;
		this.progressWindow.setSaving(listC.size(), savingItems);

		long total = Runtime.getRuntime().maxMemory();
		long used = total - (Runtime.getRuntime().freeMemory() + total - Runtime.getRuntime().totalMemory());
		long freePercent = used * 100 / total;

		this.progressWindow.setMemory(used / 1000 / 1000 / 1000, (int) freePercent);
		this.progressWindow.setTotal(pendingTotal);

		float completionSeconds = this.processor.getTimer().elapsed() / 60000f;
		this.progressWindow.setMinutes(completionSeconds);

	}

	private void logMessage(StatusInfo newStatus) {
		String text0 = newStatus.getInputText();
		if (text0 != null)
			text0 = text0.replace(strings[295], "");
		inputResultField.setText(text0);

		String text1 = newStatus.getOutputText();
		if (text1 != null)
			text1 = text1.replace(strings[172], "");
		outputResultField.setText(text1);

	}

	@SneakyThrows
	private boolean checkOutputDir() {

		if (outputPath.toFile().exists() && !AppDirs.isWritable(this.outputPath)) {
			String sps = strings[46] + this.outputPath + strings[8]
					+ strings[275]
					+ strings[243];

			int confirm = JOptionPane.showConfirmDialog(null, sps, strings[245], JOptionPane.YES_NO_OPTION);
			if (confirm == JOptionPane.YES_OPTION) {
				logListener.accept(strings[247] + this.outputPath);
				if (!ensureDirectory(this.outputPath, false)) {
					this.logListener.accept(strings[135]
							+ this.outputPath);
					JOptionPane.showMessageDialog(this, strings[106]
							+ this.outputPath, "",
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				return true;
			}
		} else {
			this.outputPath.toFile().mkdirs();
			return true;
		}

		setRunning(true);
		
		try {
			ModelHolder<ConfigFile> holder = new ModelHolder<>(ConfigFile.class, this.outputPath);
			holder.update();
			BackupTask task = new BackupTask(holder, this.backupPath);
			CompletableFuture.supplyAsync(() -> {
				task.run(this.progressListener, this.logListener);
				return true;
			}).exceptionally((e) -> {
				Log.logger.error(Log.stackTrace(e));
				return false; });
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		setRunning(false);
		return false;
	}

	private void setRunning(boolean value) {
		this.locked = true;
		this.busy = value;
		playToggle.setEnabled(value);
		startButton.setEnabled(false);

		this.setPanelEnabled(this.headerPanel, false);
		this.setPanelEnabled(this.settingsPanel, false);
	}

	private ProcessingJob createJob(Path _inputDir, Path _outputDir, float intervalSize, float toleranceSize, long memoryLimit) {

		ProcessingJob j = new ProcessingJob();
		j.archives = this.imageList;
		j.outputDir = _outputDir;
		j.comment = "";

		j.inputDir = _inputDir;
		j.origin = new DoublePair(0, 0);
		j.rotation = 0.0;
		j.interval = intervalSize;
		j.tolerance = toleranceSize;
		j.depth = 4;
		j.branching = 2;
		j.step = 1;
		j.enabled = true;
		j.batchSize = 200;
		j.mode = Integer.parseInt((String) modeCombo.getSelectedItem());
		j.compressed = true;
		j.threads = Runtime.getRuntime().availableProcessors() - 2;
		j.filter = (pixel) -> {
			return pixel.getIndex() != -1;
		};
		j.units = Units.DEFAULT;
		j.config = ConfigFactory.create(enableCheck.isSelected(), this.segmentCount,
				ignoreCheck.isSelected(), getSelectedType());
		j.header = ConfigCodec.encode(j.config, 0, ConfigFactory.FORMAT)[0];
		j.segmentCount = this.segmentCount;
		j.outputMode = OutputMode.E57;
		j.createdAt = new Date();
		j.fast = false;
		j.fastMerge = false;
		j.memoryLimit = Math.min(memoryLimit, (long) Integer.MAX_VALUE + 1l);

		return j;

	}

	public static ProcessingJob createJobWithOptions(Path inputDir, Path outputDir, int maxPasses, String cacheTag, float intervalMeters,
			float toleranceMm, long memoryMb, boolean fastRun, int mode, boolean globalAlign, boolean splitEnabled, boolean replaceEnabled,
			short fileCount, byte btnType) {
		ProcessingJob j = new ProcessingJob();
		j.archives = null;
		j.outputDir = outputDir;
		j.comment = "";
		j.inputDir = inputDir;
		j.origin = new DoublePair(0, 0);
		j.setPasses(maxPasses);
		j.setCacheTag(cacheTag, maxPasses * 2);
		j.rotation = 0.0;
		j.interval = intervalMeters;
		j.tolerance = toleranceMm;
		j.depth = 4;
		j.branching = 2;
		j.step = 1;
		j.enabled = true;
		j.batchSize = 200;
		j.mode = mode;
		j.compressed = true;
		j.threads = Runtime.getRuntime().availableProcessors() - 2;
		j.filter = (pixel) -> {
			return pixel.getIndex() != -1;
		};
		j.units = Units.DEFAULT;

		if (globalAlign)
			Log.logger.error(strings[251]);
		j.config = ConfigFactory.create(splitEnabled, fileCount, replaceEnabled, globalAlign, btnType);
		j.header = ConfigCodec.encode(j.config, 0, ConfigFactory.FORMAT)[0];
		j.segmentCount = fileCount;
		j.outputMode = OutputMode.LOCATORS;
		j.createdAt = new Date();
		j.fast = fastRun;
		j.fastMerge = fastRun;
		j.memoryLimit = Math.min(memoryMb, (long) Integer.MAX_VALUE + 1l);
		return j;
	}

	private void runJob(Path compressedFolder, Path restoredFolder, File metaFile, boolean runAsync, StatusInfo updater, Consumer<String> logger,
			Consumer<Float> progress, ScheduledFuture<?> progressTask) {
		CountDownLatch done = new CountDownLatch(1);
		CompletableFuture<Exception> processing = this.processor.run(updater, logger);

		processing.thenAcceptAsync((completed) -> {
			finishJob(compressedFolder, done, runAsync, logger, restoredFolder, metaFile, progress, progressTask, completed);
		});
	}

	@SneakyThrows
	private void finishJob(Path compressedFolder, CountDownLatch done, boolean runAsync, Consumer<String> logger, Path restoredFolder,
			File metaFile, Consumer<Float> progress, ScheduledFuture<?> progressTask, Exception completed) {
		if (completed != null) {
			done.countDown();
			progressTask.cancel(false);
			setRunning(false);
			logArea.log(String.valueOf(completed));
			JOptionPane.showMessageDialog(this, completed.getMessage(), strings[294], JOptionPane.ERROR_MESSAGE);
			return;
		}
		ModelHolder holder = this.processor.getModel();
		holder.write(compressedFolder, false);
		done.countDown();
		float readProgress = this.processor.getReadProgress();
		float writeProgress = this.processor.getWriteProgress();
		float backupProgress = this.secondaryProcessor != null ? this.secondaryProcessor.getProgress() : 0f;
		setRunning(runAsync, readProgress, writeProgress, backupProgress);

		String elapsed = DateFormatter.formatElapsed(this.processor.getStartTime());
		CloudCacheBuilder.appendLog(holder.job.outputDir.toString(), strings[228], strings[217] + elapsed + "\n");

		if (runAsync) {
			logger.accept(strings[260] + restoredFolder);
			Path metaCopy = restoredFolder.resolve(strings[29]);
			try {
				Files.copy(metaFile.toPath(), metaCopy, StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				Log.logger.error(e.getMessage());
				logArea.log(e.getMessage());
			}
			try {
				holder.timings = this.processor.getTimer().snapshot();
				holder.update();
				this.secondaryProcessor = new BackupTask(holder, restoredFolder);
				this.secondaryProcessor.run(progress, logger);
				setRunning(runAsync, this.processor.getReadProgress(), this.processor.getWriteProgress(), this.secondaryProcessor.getProgress());
				String backupElapsed = DateFormatter.formatElapsed(this.secondaryProcessor.getStartTime());
				CloudCacheBuilder.appendLog(holder.job.outputDir.toString(), strings[228], strings[226] + backupElapsed + "\n");
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}

		progressTask.cancel(false);
		logger.accept(strings[96]);
		String totalElapsed = DateFormatter.formatElapsed(this.processor.getStartTime());
		CloudCacheBuilder.appendLog(holder.job.outputDir.toString(), strings[228], strings[136] + totalElapsed + "\n");
		logArea.log("");
		logArea.log(strings[80]);
		setRunning(false);
		JOptionPane.showMessageDialog(this, strings[212], strings[294], JOptionPane.INFORMATION_MESSAGE);

		Path resultDir = Paths.get(outputPathField.getText());
		if (JOptionPane.showConfirmDialog(instance, strings[227] + resultDir.toString(), strings[55],
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			AppDirs.delete(resultDir, true);
			logArea.log(strings[239]);
		}
		logArea.log(strings[125]);
	}

	private byte getSelectedType() {
		if (typeOneRadio.isSelected())
			return 1;
		if (typeThreeRadio.isSelected())
			return 3;
		if (typeFourRadio.isSelected())
			return 4;
		return 0;
	}

	public void setRunningView(boolean playToggleState) {

		this.playToggle.setSelected(playToggleState);
		if (this.progressWindow != null) {

			if (playToggleState) {
				Point p = this.getLocationOnScreen();
				Dimension sz = this.getSize();
				int x = (int) (p.x + sz.getWidth() + 10);
				int y = (int) (p.y + sz.getHeight() - progressWindow.getHeight());
				progressWindow.setLocation(x, y);
			}
			this.progressWindow.setVisible(playToggleState);
		}
		updateButtonColor(this.playToggle);
	}

	private void setRunning(boolean background, float xSpeed, float ySpeed, float zSpeed) {

		boolean b = Geometry.stateFlag() != 0;

		xMeter.setProgress(xSpeed);

		yMeter.setProgress(ySpeed);

		float hsSpeed = (xSpeed * 0.6f) + (ySpeed * 0.4f);
		combinedMeter.setProgress(hsSpeed);

		float total = hsSpeed;

		if (background) {
			total = 0.88f * total + (zSpeed) * 0.12f;
			if (b)
				total = hsSpeed;
		}

		zMeter.setProgress(zSpeed);
		totalMeter.setProgress(total);

		long sec1 = 0l;
		long actual = 0l;
		if (this.processor != null) {
			sec1 = DateFormatter.elapsedMillis(this.processor.getStartTime());
			actual = DateFormatter.elapsedMillis(this.processor.getStartTime());
		}

		memoryBar.setTime(sec1);

		speedBar.setTime((long) (actual * 100L / total) - sec1);
	}

	public int getTaskCount() {
		return this.processor != null ? this.processor.getTaskCount() : 0;
	}

	/** Shows the progress a backup reports (0 to 1) on the window's backup gauge. */
	static class StatusListener implements Consumer<Float> {
		private final MainFrame2 window;

		StatusListener(MainFrame2 window) {
			this.window = window;
		}

		@Override
		public void accept(Float progress) {
			javax.swing.SwingUtilities.invokeLater(() -> window.zMeter.setProgress(progress));
		}
	}
}
