package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanWindow {

	private boolean debugEnabled = false;
	private static final String primaryKey;
	private static final String secondaryKey;
	
	private static final int defaultSize = 32;
	
	static Console shared;
	private JFrame frame;
	EncoderOptionsDialog optionsDialog = null;
	private int threadCount = Runtime.getRuntime().availableProcessors();
	private int maxThreads = 4;
		
	private ColumnLayout fileTable;
	private GaugeWidget progress;
	private JTextField outputPathField;
	private JLabel statusLabel;
	private JToggleButton startToggle;
	private File inputFile = null;
	private Path outputPath = null;
	private boolean outputPathEditable = true; // when true, may use path of selected file if not set
	private JButton browseButton;
	private int currentIndex = 0;
	private JTextField nameTemplateField;
	private JButton removeButton;
	private JCheckBox includeDefault;
	private JCheckBox optionTwo;
	private JCheckBox optionThree;
	private JCheckBox optionFour;
	private JSpinner offsetSpinner;
	private JLabel elapsedLabel;
	private long startTime;
	private JButton clearButton;
	private JButton refreshButton;
	private JSpinner threadSpinner;
	private long processedCount = 0;
	private JCheckBox preservePaths;
	private static final AppRegistry licenseManager;
	
	private JCheckBox optionFive;
	private JCheckBox optionSix;
	
	private static final String[] strings;

	static {
		String[] decoded = new String[147];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\r';
		int position = -1;
		int key = 107;
		boolean lastSegment = false;
		// decodes the string table from two segments; each chunk is followed by the length of the next one
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 105;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastSegment) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u000b';
			position = -1;
			key = 28;
			lastSegment = true;
		}
		strings = decoded;
		primaryKey = strings[77];
		secondaryKey = strings[89];
		shared = new Console();
		licenseManager = AppRegistry.create();
	}

	public static void main(String[] args) {
		System.out.println(strings[142]);
		JFXPanel fix_java7_bug = new JFXPanel();
		EventQueue.invokeLater(() -> {
				try {
					
					Log.init(Paths.get(System.getProperty(strings[132]), strings[136]), strings[137]);
					Messages2.load();
					licenseManager.register(ScanWindow.class);
					boolean valid = LicenseDialogs.checkLicense(licenseManager, FeatureFlag.MSCREATOR_SCAN);
					if (!valid) {
						String message = strings[33];
						String title = strings[52];
						JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
						System.exit(0);
					}
					
				Map<ArgumentKey, String> params = ArgumentKey.parse(args);
				Path outputPath = null;

				if (params.containsKey(ArgumentKey.FOLDER_OUTPUT_PATH)) {
					outputPath = Paths.get(params.get(ArgumentKey.FOLDER_OUTPUT_PATH));
				}
				
					ScanWindow window = new ScanWindow(outputPath);
					BufferedImage image = IconLoader.load(strings[126]);
					
					if (image != null) {
						window.frame.setIconImage(image);
					}
					
					window.frame.setVisible(true);
					TimeFormat.update(false);
				} catch (Throwable e) {
					System.err.println(new StringBuilder(strings[7]).append(e).toString());
					Log.logger.debug(Log.describe(e));
				}
		});
	}
	
	public ScanWindow(Path outputPath) {
		this.outputPath = outputPath;
		outputPathEditable = outputPath == null;
		buildWindow();
	}
	
	public ScanWindow() {
		this(null);
	}
	
	private void buildWindow() {
		
		try {
			UIManager.setLookAndFeel(strings[32]);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
		
		frame = new JFrame();
		optionsDialog = new EncoderOptionsDialog(frame);
		
		try {
		frame.setTitle(getTitle());
		frame.setBounds(100, 100, 874, 607);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new MigLayout("", strings[63], strings[134]));
		
		JPanel buttonPanel = createButtonPanel();
		frame.getContentPane().add(buttonPanel, strings[104]);
		
		JPanel tablePanel = createTablePanel();
		frame.getContentPane().add(tablePanel, strings[18]);
		
		JPanel checkboxPanel = createOptionsPanel();
		frame.getContentPane().add(checkboxPanel, strings[83]);
		
		if (debugEnabled) {
			JButton btnRecreate = new JButton(strings[125]);
			btnRecreate.setEnabled(false);
			btnRecreate.addActionListener((e) -> {
			});
			frame.getContentPane().add(btnRecreate, strings[14]);
		}
		
		JButton btnAbout = new JButton(strings[69]);
		btnAbout.setEnabled(true);
		btnAbout.addActionListener((e) -> {
			showAboutDialog();
		});
		frame.getContentPane().add(btnAbout, strings[124]);
		
		JPanel controlPanel = createControlPanel();
		frame.getContentPane().add(controlPanel, strings[6]);
		
		ComboBinding comboBinding = new ComboBinding(frame.getContentPane(), this::addFiles);

		} catch (Exception e) {
			Log.logger.error(strings[22], Log.describe(e));
		}
	}
	
	private void showAboutDialog() {
		final ListDialog listDialog = new ListDialog(frame, licenseManager.getLicenseChecker(), new String[] { strings[77], strings[89] });
		listDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		listDialog.setVisible(true);
	}

	private JPanel createControlPanel() {
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new MigLayout(strings[51], strings[67], strings[85]));
		
		statusLabel = new JLabel(strings[12]);
		controlPanel.add(statusLabel, strings[91]);
		
		startToggle = new JToggleButton();
		CaptionFactory.configure(strings[113], strings[45], defaultSize, strings[73], startToggle);
		controlPanel.add(startToggle, strings[80]);
		startToggle.setFont(new Font(strings[26], Font.BOLD, 11));
		startToggle.addActionListener((e) -> {
			startRun();
		});
		startToggle.setEnabled(false);
		
		progress = new GaugeWidget(false);
		progress.configure(true, false, false, "", 0);
		controlPanel.add(progress, strings[74]);
		
		elapsedLabel = new JLabel(strings[15]);
		elapsedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		elapsedLabel.setVisible(false);
		controlPanel.add(elapsedLabel, strings[110]);
		return controlPanel;
	}
	
	private JPanel createOptionsPanel() {
		JPanel checkboxPanel = new JPanel();
		checkboxPanel.setLayout(new MigLayout(strings[139], strings[114], strings[96]));
		
		nameTemplateField = new JTextField();
		nameTemplateField.setText("");
		checkboxPanel.add(nameTemplateField, strings[146]);
		nameTemplateField.setColumns(10);
		
		JPanel panel = createCheckboxPanel();
		checkboxPanel.add(panel, strings[64]);
		
		JLabel lblOffset = new JLabel(strings[130]);
		lblOffset.setHorizontalAlignment(SwingConstants.LEFT);
		checkboxPanel.add(lblOffset, strings[44]);
		
		offsetSpinner = new JSpinner();
		offsetSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
		offsetSpinner.addChangeListener((e) -> {
			onOptionChanged(offsetSpinner);
		});
		checkboxPanel.add(offsetSpinner, strings[35]);
		
		createThreadPanel(checkboxPanel);
		
		checkboxPanel.add(new JLabel(strings[37]), strings[92]);
		
		preservePaths = new JCheckBox(strings[105]);
		checkboxPanel.add(preservePaths, strings[101]);
		
		outputPathField = new JTextField();
		checkboxPanel.add(outputPathField, strings[106]);
		outputPathField.setColumns(10);
		
		if (outputPath != null) {
			outputPathField.setText(outputPath.toString());
		}
		
		outputPathField.setEnabled(outputPathEditable);
		
		JLabel lblOutputPath = new JLabel(strings[131]);
		lblOutputPath.setHorizontalAlignment(SwingConstants.LEFT);
		checkboxPanel.add(lblOutputPath, strings[29]);
		
		browseButton = new JButton(strings[60]);
		browseButton.setEnabled(outputPathEditable);
		
		if (outputPathEditable) {
			browseButton.addActionListener((e) -> {
				Path path = pickOutputPath();
				outputPathField.setText(path == null? "" : path.toString());
			});
		}
		
		checkboxPanel.add(browseButton, strings[78]);
		return checkboxPanel;
	}

	private void createThreadPanel(JPanel panel) {
		JPanel threadPanel = new JPanel();
		panel.add(threadPanel, strings[38]);
		threadPanel.setLayout(new MigLayout(strings[51], strings[17], strings[85]));
		
		JLabel lblThreads = new JLabel(strings[90]);
		threadPanel.add(lblThreads, strings[138]);
		
		threadSpinner = new JSpinner();
		threadSpinner.setModel(new SpinnerNumberModel(maxThreads, 1, threadCount, 1));
		threadPanel.add(threadSpinner, strings[117]);
	}

	private JPanel createCheckboxPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(strings[65]), strings[118], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel.setLayout(new MigLayout(strings[51], strings[47], strings[94]));
		
		includeDefault = new JCheckBox(strings[107]);
		includeDefault.addActionListener((e) -> {
			onOptionChanged(includeDefault);
		});
		includeDefault.setSelected(true);
		panel.add(includeDefault, strings[122]);
		
		optionTwo = new JCheckBox(strings[88]);
		optionTwo.addActionListener((e) -> {
			onOptionChanged(optionTwo);
		});
		panel.add(optionTwo, strings[70]);
		
		optionThree = new JCheckBox(strings[76]);
		optionThree.addActionListener((e) -> {
			onOptionChanged(optionThree);
		});
		panel.add(optionThree, strings[31]);
		
		optionFour = new JCheckBox(strings[143]);
		optionFour.addActionListener((e) -> {
			onOptionChanged(optionFour);
		});
		panel.add(optionFour, strings[30]);
		
		optionFive = new JCheckBox(strings[21]);
		optionFive.setSelected(true);
		optionFive.addActionListener((e) -> {
			onOptionChanged(optionFive);
		});
		panel.add(optionFive, strings[140]);

		optionSix = new JCheckBox(strings[112]);
		optionSix.setSelected(true);
		optionSix.addActionListener((e) -> {
			onOptionChanged(optionSix);
		});
		panel.add(optionSix, strings[119]);

		return panel;
	}

	private JPanel createTablePanel() {
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout(strings[51], strings[145], strings[56]));
		
		// create table and set it up
		fileTable = new ColumnLayout();
		
		// dispatch remove button update on selection change
		fileTable.getTable().getSelectionModel().addListSelectionListener((e) -> {
			if (false == e.getValueIsAdjusting()) {
				updateRemoveButton(fileTable.getTable());
			}
		});
		
		JScrollPane scrollPane = new JScrollPane(fileTable.getTable());
		scrollPane.setViewportView(fileTable.getTable());
		fileTable.addColumn(FileColumn.FILEPATH.getIndex());
		fileTable.addColumn(FileColumn.FILEEXT.getIndex());
		fileTable.addColumn(FileColumn.ID.getIndex());
		fileTable.addColumn(FileColumn.STATE.getIndex());
		
		// default column width
		
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILETYPE.getIndex()).setPreferredWidth(40);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILETYPE.getIndex()).setMaxWidth(40);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILENAME.getIndex()).setPreferredWidth(100);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILENAME.getIndex()).setMaxWidth(400);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.STATUS.getIndex()).setPreferredWidth(150);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.STATUS.getIndex()).setMaxWidth(400);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.COMMENT.getIndex()).setPreferredWidth(150);
		
		tablePanel.add(scrollPane, strings[0]);
		
		JPopupMenu popupMenu = new JPopupMenu();
		attachPopup(scrollPane, popupMenu);
		attachPopup(fileTable.getTable(), popupMenu);
		
		popupMenu.add(new JLabel(strings[2]));
		popupMenu.addSeparator();
		
		JMenuItem mntmCopySelected = new JMenuItem(strings[1]);
		popupMenu.add(mntmCopySelected);
		mntmCopySelected.addActionListener((e) -> {
			copySelectedRows(false);
		});

		JMenuItem mntmCopySelectedDetails = new JMenuItem(strings[34]);
		popupMenu.add(mntmCopySelectedDetails);
		mntmCopySelectedDetails.addActionListener((e) -> {
			copySelectedRows(true);
		});
		return tablePanel;
	}
	

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout(strings[51], strings[72], strings[95]));
		
		JButton btnAddFolder = new JButton();
		CaptionFactory.configure("", strings[41], defaultSize, strings[75], btnAddFolder);
		btnAddFolder.setEnabled(false);
		btnAddFolder.addActionListener((e) -> {
			
			Path outPath = Paths.get(System.getProperty(strings[58]));
			Path dir = chooseDirectory(outPath);
			
			if (dir != null) {
				scanPath(dir, strings[144]);
			}
		});
		buttonPanel.add(btnAddFolder, strings[103]);
		
		JButton btnAddDrive = new JButton();
		CaptionFactory.configure("", strings[10], defaultSize, strings[48], btnAddDrive);
		btnAddDrive.setEnabled(false);
		buttonPanel.add(btnAddDrive, strings[141]);
		
		removeButton = new JButton();
		CaptionFactory.configure("", strings[40], defaultSize, strings[57], removeButton);
		removeButton.addActionListener((e) -> {
			removeSelectedRows();
		});
		removeButton.setEnabled(false);
		buttonPanel.add(removeButton, strings[27]);

		JButton configButton = new JButton();
		CaptionFactory.configure("", strings[135], defaultSize, strings[55], configButton);
		configButton.addActionListener((e) -> {
			optionsDialog.setVisible(true);
		});
		buttonPanel.add(configButton, strings[71]);
		
		refreshButton = new JButton();
		CaptionFactory.configure("", strings[129], defaultSize, strings[82], refreshButton);
		refreshButton.addActionListener((e) -> {
			refreshState();
		});
		buttonPanel.add(refreshButton, strings[127]);

		
		clearButton = new JButton();
		CaptionFactory.configure("", strings[86], defaultSize, strings[102], clearButton);
		clearButton.addActionListener((e) -> {
			fileTable.clear();
			clearOutputPath();
			if (startToggle != null) {
				startToggle.setEnabled(false);
			}
		});
		buttonPanel.add(clearButton, strings[111]);

		
		return buttonPanel;
	}
	
	private String getTitle() {
		return strings[87];
	}
	
	private void clearOutputPath() {
		if (this.outputPathEditable) {
			this.outputPath = null;
		}
	}

	private void updateRemoveButton(JTable table) {
		boolean debugFlag = RuntimeFlags2.debugFlag();
		int rows = table.getSelectedRows().length;
		
		this.removeButton.setEnabled(false);
		if (rows > 0) {
			
			this.removeButton.setEnabled(true);
			if (rows > 1) {
				this.removeButton.setToolTipText(new StringBuilder(strings[8]).append(rows).append(strings[59]).toString());
				if (!debugFlag) {
					return;
				}
			}
			
			this.removeButton.setToolTipText(strings[9]);
			if (!debugFlag) {
				return;
			}
		}
		
		this.removeButton.setToolTipText(strings[66]);
	}

	private void removeSelectedRows() {
		
		boolean traceFlag = RuntimeFlags2.traceFlag();
		removeButton.setEnabled(false);
		int removed = 0;
		int[] selectedRows = fileTable.getTable().getSelectedRows();
		
		if (fileTable.getTable().getSelectedRows().length > 0) {
			
			int[] rows = selectedRows;
			int length = selectedRows.length;
			
			for (int i = 0; i < length; i++) {
				int row = rows[i];
				fileTable.removeRow(row - removed);
				removed++;
			}
		}
		
		if (fileTable.getTable().getRowCount() == 0) {
			
			clearOutputPath();
			
			startToggle.setEnabled(false);
		}
	}

	private void copySelectedRows(boolean details) {
		
		boolean debugFlag = RuntimeFlags2.debugFlag();
		int[] selectedRows = fileTable.getTable().getSelectedRows();
		
		if (fileTable.getTable().getSelectedRows().length > 0) {
			
			StringBuilder builder = new StringBuilder();
			if (details) {				
				builder.append(strings[54] + strings[42]);
				
			}
			
			int[] rows = selectedRows;
			int length = selectedRows.length;
			
			for (int i = 0; i < length; i++) {
				int row = rows[i];
				
				FileEntry entry = fileTable.getRow(row);
				String rowData = details?
						entry.getPath() + "\t"
						+ entry.getName() + "\t"
						+ entry.getSize() + "\t"
						+ entry.getType() + "\t"
						+ entry.getStatus() + "\t"
						+ entry.getDate() + "\t"
						+ entry.getOwner() + "\t"
						+ entry.getHash()
						:
						entry.getSize();
				builder.append(rowData + strings[109]);
			}
			StringSelection stringSelection = new StringSelection(builder.toString());
			Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
			clpbrd.setContents(stringSelection, null);
		}
	}
	
	private void onOptionChanged(Object object) {
		
		boolean debugFlag = RuntimeFlags2.debugFlag();
		// force the default option when no other option is selected
		if (optionTwo.isSelected() || optionThree.isSelected() || optionFour.isSelected()) {
			
			includeDefault.setEnabled(true);
		} else {
			includeDefault.setSelected(true);
			includeDefault.setEnabled(false);
			
			if (debugFlag) {
				includeDefault.setEnabled(true);
			}
		}
		applyOptionsToRows();
	}

	private void applyOptionsToRows() {
		
		boolean traceFlag = RuntimeFlags2.traceFlag();
		int offset = (Integer) offsetSpinner.getValue();
		
		for (int i = 0; i < fileTable.getRowCount(); i++) {
			
			FileEntry entry = fileTable.getRow(i);
			entry.applyOptions(offset + i, optionTwo.isSelected(), optionThree.isSelected(), includeDefault.isSelected(), optionFour.isSelected()
					, optionFive.isSelected(), optionSix.isSelected());
		}

		refreshState();
		fileTable.getTable().repaint();
	}
	

	private void refreshState() {
		
		refreshRows();
		// selects duplicate items
		selectDuplicates();
		
		return;
	}	
	
	private void setRunning(boolean running) {
		
		if (outputPathEditable) {
			outputPathField.setEnabled(!running);
			outputPathField.setEditable(!running);
			browseButton.setEnabled(!running);
		}
		clearButton.setEnabled(!running);
		refreshButton.setEnabled(!running);
	}
	
	// traverses the specified path and adds files to the list of items
	private void scanPath(Path folder, String root) {
		
		boolean traceFlag = RuntimeFlags2.traceFlag();
		try {
			Path basePath = folder.toAbsolutePath();
			if (false == root.startsWith(strings[39])) {
				root = new StringBuilder(strings[28]).append(root).toString();
			}

			FileCollector collector = new FileCollector(root);
			Files.walkFileTree(basePath, collector);
			collector.finish();

			outputPath = Paths.get(outputPathField.getText());
			
			int offset = ((Integer) offsetSpinner.getValue()) + fileTable.getRowCount();
			int added = 0;
			
			for (Object path : collector.collected) {
				added += addFile(new File((String) path), offset + added);
			}
			
			startProcessing();		
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
		}
	}

	private void addFiles(File[] files) {
		
		int offset = ((Integer) offsetSpinner.getValue()) + fileTable.getRowCount();
		
		boolean debugFlag = RuntimeFlags2.debugFlag();
		int added = 0;
		
		for (File file : files) {
			
			added += addFile(file, offset + added);
		}		
		
		startProcessing();
	}
	
	private int addFile(File sourceFile, int index) {
		
		boolean traceFlag = RuntimeFlags2.traceFlag();
		List<FileEntry> list = FileEntry.collect(sourceFile, new Counter(index), optionsDialog.getSettings(), 
				fileTable, optionTwo.isSelected(), optionThree.isSelected(), includeDefault.isSelected(), optionFour.isSelected(),
				optionFive.isSelected(), optionSix.isSelected()
				);
		
		if (CollectionUtil.isEmpty(list)) {
			
			return 0;
		}
		
		Path absolutePath = sourceFile.toPath().getParent().toAbsolutePath();
		
		// default output
		if (outputPath == null) {
			outputPath = absolutePath;
			outputPathField.setText(outputPath.toString());
		}
		
		for (FileEntry i : list) {
			
			fileTable.addEntry(i);
		}
		return list.size();
	}

	private void refreshRows() {
		
		boolean traceFlag = RuntimeFlags2.traceFlag();
		List<FileEntry> entries = new ArrayList<>();
		
		for (int i = 0; i < fileTable.getRowCount(); i++) {
			
			entries.add(fileTable.getRow(i));
		}
		List<FileEntry> selected = FileEntry.selectUnique(entries, null);

		startToggle.setEnabled(CollectionUtil.isEmpty(selected) && fileTable.getRowCount() > 0);
	}

	private void selectDuplicates() {
		
		boolean debugFlag = RuntimeFlags2.debugFlag();
		List<FileEntry> entries = new ArrayList<>();
		
		for (int i = 0; i < fileTable.getRowCount(); i++) {
			
			entries.add(fileTable.getRow(i));
		}
		List<FileEntry> selected = FileEntry.selectDuplicates(entries, null);
		if (CollectionUtil.isEmpty(selected)) {
			return;
		}
		
		fileTable.getTable().clearSelection();
		// select duplicates
		for (int i = 0; i < fileTable.getRowCount(); i++) {
			
			FileEntry entry = fileTable.getRow(i);
			if (entry.getStateValue() == DuplicateState.DUPLICATEPOSITION.getCode()) {
				// additive select
				fileTable.getTable().addRowSelectionInterval(i, i);
			}
		}
	}
	
	// opens a directory dialog and returns the chosen directory
	private Path chooseDirectory(Path path) {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(Messages.format(strings[93], new Object[0]));
		if (path != null && path.toFile().exists()) {
			chooser.setInitialDirectory(path.toFile());
		}
	
		File folder = new FileDialogs(chooser).show();
		Path returnPath = null;
		if (null != folder) {			
			if (folder.exists()) {
				returnPath = folder.toPath();
			} else if (folder.getParentFile().exists()) {
				returnPath = folder.getParentFile().toPath();
			}
		}
		
		return returnPath;
	}
	
	// opens a directory dialog starting at the output path and returns the chosen directory
	private Path pickOutputPath() {
		this.outputPath = Paths.get(outputPathField.getText());
		Path returnPath = this.outputPath;
		Path path = chooseDirectory(this.outputPath);
		
		if (path != null) {
			returnPath = path.toAbsolutePath();
		}
		return returnPath;
	}	
	
	private void startProcessing() {
		
		this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		startToggle.setEnabled(false);
		startToggle.setText(strings[46]);
		ImportWorker converter = new ImportWorker(optionsDialog.getSettings(), 
				fileTable, progress);
		converter.addPropertyChangeListener(progress);
		converter.setOnDone(this::onProcessingDone);
		converter.execute();
	}
	
	private void onProcessingDone() {
		
		System.out.println(strings[24]);
		fileTable.refresh();
		progress.setValue(0);
		updateStartButton(true);
		refreshState();
		
		String message = new StringBuilder(strings[116]).append(fileTable.getRowCount()).toString();
		statusLabel.setText(message);
		
		this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private void startRun() {
		
		boolean traceFlag = RuntimeFlags2.traceFlag();
		if (!checkLicense()) {
			return;
		}
		setRunning(true);
		elapsedLabel.setVisible(true);
		startTime = System.currentTimeMillis();
		
		this.outputPath = Paths.get(outputPathField.getText());
		String filePath = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsolutePath();
		filePath = filePath.replace(strings[108], " ");
		filePath = filePath.substring(0, filePath.lastIndexOf(File.separator));
		
		updateStartButton(false);
		processedCount = 0;
		// update progressbar
		progress.setValue(0);
		currentIndex = -1;
		
		maxThreads = (Integer) threadSpinner.getValue();
		Log.logger.info(strings[84], maxThreads);
		
		for (int i = 1; i <= maxThreads; i++) {
			
			FileEntry entry = fileTable.getRow(currentIndex + 1);
			
			if (entry != null) {
				currentIndex ++;
				
				statusLabel.setText(new StringBuilder(strings[49]).append(currentIndex + 1).append(strings[16]).append(fileTable.getRowCount()).toString());
				
				// always create output directory
				Path tempDir = resolveOutputPath(outputPath, entry);
				// create export task
				boolean doUpload = false;
				ExportTask2 exportTask = new ExportTask2(optionsDialog.getSettings(), 
						entry, entry.getProgressListener(), doUpload, tempDir, nameTemplateField.getText());
				if (i == 1) {
					// mkdir path
					try {
						FileEntry.ensureDirectories(tempDir);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				exportTask.addPropertyChangeListener(entry.getProgressListener());
				
				exportTask.setOnComplete(() -> {
					onFileDone(entry);
				});					
				exportTask.execute();
				TimeFormat.update(false);
			}
		}
	}

	private boolean checkLicense() {
		LicenseChecker checker = licenseManager.getLicenseChecker();
		if (checker == null) {
			return false;
		}
		if (checker.getType() == Bundle.DISTRIB) {
			return true;
		}
		// get feature usage
		
		int countA = fileTable.count(ItemValue.getGroupA());
		if (countA > 0) {
			if (!checkLicenseEntry(checker, strings[89], countA)) {
				return false;
			}
		}
				
		int countB = fileTable.count(ItemValue.getGroupB());
		if (countB > 0) {
			if (!checkLicenseEntry(checker, strings[77], countB)) {
				return false;
			}
		}		
		
		return true;
	}

	private boolean checkLicenseEntry(LicenseChecker checker, String tag, int count) {
		LicenseMeter meter = checker.getFeature(tag);
		if (meter == null) {
			showError(strings[100], tag == strings[89]);			
			return false;
		}
		if (meter.getLimit() < count) {
			showError(strings[43], tag == strings[89]);			
			return false;
		}
		return true;
	}

	private void showError(String errCode, boolean groupA) {
		
		boolean debugFlag = RuntimeFlags2.debugFlag();
		System.err.println(errCode);
		
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (errCode == strings[120]) {
			builder.append(strings[123]);
			builder.append(groupA ? strings[20] : strings[62]);				
			title = strings[50];
			if (!debugFlag) {
				
				JOptionPane.showMessageDialog(frame, builder.toString(), title, JOptionPane.ERROR_MESSAGE);
				
				
				return;
			}
				
		}
		
		if (errCode == strings[4]) {
			builder.append(strings[5]);
			builder.append(groupA ? strings[115] : strings[79]);				
			title = strings[19];
		}
			
		JOptionPane.showMessageDialog(frame, builder.toString(), title, JOptionPane.ERROR_MESSAGE);
	}
	

	private Path resolveOutputPath(Path outputPath, FileEntry i) {
		// restore directory tree from source

		if (preservePaths.isSelected()) {
			Path fileName = i.getPath();
			// split fileName by prefix and name
			String prefix = FilenameUtils.getPrefix(fileName.toString());
			String base = fileName.toString().substring(prefix.length());
			outputPath = this.outputPath.resolve(base);
		}
		Log.logger.info(strings[97], i.getId(), outputPath);
		// mkdir tempDir, if needed
		if (!outputPath.toFile().exists()) {
			if (!outputPath.toFile().mkdirs()) {
				Log.logger.error(strings[98], outputPath);
			}
		}		
		
		return outputPath;
	}	
	
	private void onFileDone(FileEntry i) {
		
		boolean debugFlag = RuntimeFlags2.debugFlag();
		processedCount ++;
		
		if (i.getFlags() == 1) {
			LicenseChecker checker = licenseManager.getLicenseChecker();
			boolean skipTransformCheck = false;
			if (ItemValue.isExportable(i.getType())) {
				skipTransformCheck = true;
				if (!checker.hasFeature(strings[133], 1)) {
					Log.logger.error(strings[81], strings[77]);				
					skipTransformCheck = !debugFlag;
				}
			}
			if (!skipTransformCheck && ItemValue.isTransform(i.getType())) {
				
				if (!checker.hasFeature(strings[11], 1)) {
					Log.logger.error(strings[68], strings[89]);
				}
			}
		}
		
		// update progressbar
		int progressValue = (int) (100.0F * processedCount / fileTable.getRowCount());
		progress.setValue(progressValue);
		// display message
		Log.logger.info(strings[61], i.getName());
		
		TimeFormat.update(false);
		fileTable.refresh();
		
		// schedule next entry in order
		currentIndex ++;
		FileEntry next = fileTable.getRow(currentIndex);
		if (next != null && next.getIndex() == -1) {
			// report progress
			String statusText = new StringBuilder(strings[53]).append(currentIndex + 1).append(strings[128]).append(fileTable.getRowCount()).toString();
			statusLabel.setText(statusText);
			// always create output directory
			Path tempDir = resolveOutputPath(outputPath, next);
			
			ExportTask2 nextTask = new ExportTask2(optionsDialog.getSettings(), 
					next, next.getProgressListener(), false, tempDir, nameTemplateField.getText());
			nextTask.addPropertyChangeListener(next.getProgressListener());
			nextTask.setOnComplete(() -> {
				onFileDone(next);
			});
			nextTask.execute();
			
			if (!debugFlag) {
				fileTable.refresh();
				return;
			}
		}
		
		// all tasks completed
		if (processedCount < fileTable.getRowCount()) {
			return;
		}
		Log.logger.info(strings[13]);
		// reset UI
		setRunning(false);
		updateStartButton(true);
		
		this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		statusLabel.setText(new StringBuilder(strings[121]).append(fileTable.getRowCount()).append(strings[99]).toString());
		fileTable.refresh();
	}
	
	private static void attachPopup(Component component, final JPopupMenu popup) {
		component.addMouseListener(new PopupMouseAdapter(popup));
	}

	private void updateStartButton(boolean done) {
		if (startToggle == null) {
			return;
		}
		int count = fileTable != null? fileTable.getRowCount() : 0;
		startToggle.setEnabled(done && count > 0);
		startToggle.setSelected(false);
		String caption = done? strings[36] : strings[25];
		startToggle.setText(caption);
		String imageName = done? strings[3] : strings[23];
		
		startToggle.setIcon(IconLoader.loadScaled(imageName, defaultSize));
		startToggle.setRolloverIcon(IconLoader.loadScaled(imageName, defaultSize + 6)); 
	}
}
