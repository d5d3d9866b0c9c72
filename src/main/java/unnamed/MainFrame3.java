/*
 * Builds the main Swing window of a batch tool: a toolbar, a table of file entries, output-naming
 * options, an output-folder field and a status bar with a start/stop toggle. Files come in by
 * directory import or through a drop listener, and each supported file becomes table entries. Each
 * entry's output name is built from the option boxes, the spinner start number, the sort direction
 * and the suffix, then checked for duplicate names and positions. After an import an ImportWorker
 * runs in the background, and pressing start runs one ExportReportTask per row, each task's finish
 * handler calling onProcessStep to chain the next. All visible text, layout constraints and
 * resource names are read by index from the static strings array, which the class's static
 * initializer fills before any instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * This class is a main UI window.
 */
public class MainFrame3 {

	/**
	 * While false, the constructor skips adding the extra button.
	 */
	private boolean extraButtonShown = false;

	JFrame frame;
	private EncoderOptionsDialog settingsDialog = null;

	/**
	 * Entry store shared by every method here; rows are read and written by index through it.
	 */
	ColumnLayout fileTable;

	private GaugeWidget progressBar;

	private JTextField outputPathField;

	private JLabel statusLabel;
	private StartStopButton startButton; // start/stop toggle button
	/**
	 * Set lazily by getDefaultFiles and reused on later calls.
	 */
	private File defaultDir = null;

	/**
	 * Output folder shared by import, the path chooser and processing; clear-all, and removing
	 * every row, set it back to null so importFile can derive a new one.
	 */
	private Path outputDir = null;
	
	private JButton defaultPathButton;

	/**
	 * Sequential-run state: the running task, the row it works on and that row's entry, advanced
	 * by onProcessStep.
	 */
	private ExportReportTask currentTask;
	private int currentIndex = 0;
	private FileEntry currentItem;

	private IconButton deleteButton;
	private JCheckBox defaultOptionBox;
	private JCheckBox option2Box;
	private JCheckBox option3Box;
	private JCheckBox option4Box;
	private JSpinner startNumberSpinner;
	private JLabel busyLabel;
	private IconButton clearAllButton;
	private JButton checkDuplicatesButton;

	// Empty border
	static Border emptyBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);

	private JCheckBox sortCheckBox;
	private JTextField suffixField;
	private JRadioButton descendingRadio;
	private JRadioButton ascendingRadio;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Queues window creation onto the Swing event dispatch thread, where Swing components
		// should be built.
		EventQueue.invokeLater(new MainLauncher());
	}

	/**
	 * Creates the main window.
	 */
	public MainFrame3() {
		// Set look and feel
		try {
			UIManager.setLookAndFeel(strings[70]);
		} catch (Exception e) {
			// A look-and-feel failure is only logged at debug level, so the window still builds
			// with the default look.
			String summary = Log.format(e);
			Log.logger.debug(summary);
		}

		// Construct main application frame
		frame = new JFrame();
		frame.setTitle(strings[62]);
		frame.setBounds(100, 100, 874, 607);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// MigLayout arguments are layout constraints, column constraints and row constraints, in
		// that order.
		frame.getContentPane().setLayout(new MigLayout("", strings[3], strings[59]));

		JPanel contentPanel = new JPanel();
		frame.getContentPane().add(contentPanel, strings[78]);
		contentPanel.setLayout(new MigLayout(strings[26], strings[107], strings[97]));

		JPanel toolbarPanel = new JPanel();
		frame.getContentPane().add(toolbarPanel, strings[30]);
		toolbarPanel.setLayout(new MigLayout(strings[0], strings[106], strings[19]));

		IconButton openButton = new IconButton("", strings[33], 32, strings[8]);
		// Created disabled, so its directory-import handler can only run once something enables
		// the button.
		openButton.setEnabled(false);
		openButton.addActionListener(event -> {
			Path root = Paths.get(System.getProperty(strings[10]));
			Path importDir = chooseDirectory(root);
			if (importDir != null) {
				// The chooser starts at the folder named by a system property; a cancelled chooser
				// returns null and nothing is imported.
				importDirectory(importDir, strings[4]);
			}
		});

		toolbarPanel.add(openButton, strings[117]);

		IconButton reloadButton = new IconButton("", strings[92], 32, strings[24]);
		reloadButton.setEnabled(false);
		toolbarPanel.add(reloadButton, strings[13]);

		deleteButton = new IconButton("", strings[25], 32, strings[83]);
		deleteButton.addActionListener(event -> {
			removeSelectedRows();
		});
		deleteButton.setEnabled(false);
		toolbarPanel.add(deleteButton, strings[105]);

		IconButton settingsButton = new IconButton("", strings[85], 32, strings[31]);
		settingsButton.addActionListener(event -> {
			settingsDialog.setVisible(true);
		});
		toolbarPanel.add(settingsButton, strings[66]);

		clearAllButton = new IconButton("", strings[104], 32, strings[69]);
		clearAllButton.addActionListener(event -> {
			// Forgetting outputDir together with the rows makes the next import choose its output
			// folder again.
			fileTable.clear();
			outputDir = null;
		});

		checkDuplicatesButton = new IconButton("", strings[75], 32, strings[27]);
		checkDuplicatesButton.addActionListener(event -> {
			checkDuplicates();
		});
		toolbarPanel.add(checkDuplicatesButton, strings[63]);
		toolbarPanel.add(clearAllButton, strings[35]);

		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new MigLayout(strings[0], strings[18], strings[54]));

		JPanel panelFiles = new JPanel();
		frame.getContentPane().add(panelFiles, strings[6]);
		panelFiles.setLayout(new MigLayout(strings[0], strings[32], strings[23]));

		fileTable = new ColumnLayout();
		// Row selection changes are reported to a listener that is given this frame.
		fileTable.getTable().getSelectionModel().addListSelectionListener(new TableSelectionListener(this));

		JScrollPane scrollPane = new JScrollPane(fileTable.getTable());
		scrollPane.setViewportView(fileTable.getTable());

		// Columns are added by FileColumn index; the widths below then address columns through
		// other FileColumn constants.
		fileTable.addColumn(FileColumn.FILEPATH.index());
		fileTable.addColumn(FileColumn.FILEEXT.index());
		fileTable.addColumn(FileColumn.ID.index());
		fileTable.addColumn(FileColumn.STATE.index());

		// A 40-pixel maximum keeps the type column narrow however the window is resized.
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILETYPE.index()).setPreferredWidth(40);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILETYPE.index()).setMaxWidth(40);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILENAME.index()).setPreferredWidth(100);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.FILENAME.index()).setMaxWidth(400);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.STATUS.index()).setPreferredWidth(150);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.STATUS.index()).setMaxWidth(400);
		fileTable.getTable().getColumnModel().getColumn(FileColumn.COMMENT.index()).setPreferredWidth(150);

		panelFiles.add(scrollPane, strings[68]);

		// extra button, only when enabled
		if (extraButtonShown) {
			JButton btQuartz = new JButton(strings[58]);
			btQuartz.setEnabled(false);
			btQuartz.addActionListener(event -> {
			});
			frame.getContentPane().add(btQuartz, strings[12]);
		}

		// Output Settings
		JPanel checkPanel = new JPanel();
		checkPanel
				.setBorder(new TitledBorder(UIManager.getBorder(strings[42]), strings[44], TitledBorder.LEADING,
						TitledBorder.TOP, null, new Color(0, 0, 0)));
		optionsPanel.add(checkPanel, strings[60]);
		checkPanel.setLayout(new MigLayout(strings[0], strings[28], strings[11]));
		defaultOptionBox = new JCheckBox(strings[113]);
		// Every option box and sort radio routes to updateOptions, which renames all rows and
		// rechecks duplicates.
		defaultOptionBox.addActionListener(event -> updateOptions());
		checkPanel.add(defaultOptionBox, strings[9]);
		option2Box = new JCheckBox(strings[77]);
		option2Box.addActionListener(event -> updateOptions());
		// Starting selected means one of options 2 to 4 is on from the start.
		option2Box.setSelected(true);
		checkPanel.add(option2Box, strings[102]);
		option3Box = new JCheckBox(strings[53]);
		option3Box.addActionListener(event -> updateOptions());
		checkPanel.add(option3Box, strings[45]);
		option4Box = new JCheckBox(strings[99]);
		option4Box.addActionListener(event -> updateOptions());
		checkPanel.add(option4Box, strings[94]);
		startNumberSpinner = new JSpinner();
		checkPanel.add(startNumberSpinner, strings[89]);
		// Start number ranges 1 to 1000 in steps of 1; the naming code casts the value to Integer,
		// which this model supplies.
		startNumberSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
		startNumberSpinner.addChangeListener(new SpinnerChangeListener(this));

		sortCheckBox = new JCheckBox(strings[49]);
		sortCheckBox.addActionListener(event -> updateOptions());
		checkPanel.add(sortCheckBox, strings[114]);
		descendingRadio = new JRadioButton(strings[108]);
		descendingRadio.addActionListener(event -> updateOptions());
		// Descending is the initial direction; the naming code uses -1 when descending is selected
		// and 1 otherwise.
		descendingRadio.setSelected(true);
		checkPanel.add(descendingRadio, strings[100]);
		ascendingRadio = new JRadioButton(strings[20]);
		ascendingRadio.addActionListener(event -> updateOptions());
		checkPanel.add(ascendingRadio, strings[50]);

		suffixField = new JTextField();
		// Suffix edits are reported through a key listener that is given this frame.
		suffixField.addKeyListener(new TextKeyListener(this));
		suffixField.setHorizontalAlignment(SwingConstants.RIGHT);
		suffixField.setText(strings[57]);
		checkPanel.add(suffixField, strings[36]);
		suffixField.setColumns(10);
		optionsPanel.add(new JLabel(strings[96]), strings[109]);

		frame.getContentPane().add(optionsPanel, strings[17]);

		outputPathField = new JTextField();
		optionsPanel.add(outputPathField, strings[14]);
		outputPathField.setColumns(10);
		defaultPathButton = new JButton(strings[87]);
		defaultPathButton.addActionListener(event -> {
			Path path = getOutputPath();
			// getOutputPath opens a chooser at the field's path; the result is shown with a fixed
			// subfolder name appended.
			outputPathField.setText(path == null ? "" : path.resolve(strings[81]).toString());
		});
		optionsPanel.add(defaultPathButton, strings[82]);

		JPanel statusPanel = new JPanel();
		frame.getContentPane().add(statusPanel, strings[41]);
		statusPanel.setLayout(new MigLayout(strings[0], strings[98], strings[95]));
		statusLabel = new JLabel(strings[51]);
		statusPanel.add(statusLabel, strings[72]);

		startButton = new StartStopButton(strings[37], strings[52], 32, strings[1]);
		startButton.setText(strings[101]);
		statusPanel.add(startButton, strings[67]);
		startButton.setFont(new Font(strings[43], Font.BOLD, 11));
		// The toggle's new state decides the action: selected starts a processing run, deselected
		// cancels the running task.
		startButton.addActionListener(event -> {
			if (startButton.isSelected()) {
				startProcessing();
			} else {
				cancelProcessing();
			}
		});

		// Attaches a drop listener to the content pane; the listener is given this frame.
		new ComboBinding(frame.getContentPane(), new DropListener(this));

		progressBar = new GaugeWidget(false);
		progressBar.configure(true, false, false, "", 0);
		statusPanel.add(progressBar, strings[103]);

		busyLabel = new JLabel(strings[110]);
		busyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		busyLabel.setVisible(false);
		statusPanel.add(busyLabel, strings[65]);

		// Created last; the settings button shows it, and importFile and startWorker read its
		// settings.
		settingsDialog = new EncoderOptionsDialog(frame);

	}

	/* -------------------------------------------
	 * UI logic
	 * -------------------------------------------
	 */

	/**
	 * Update the delete button state and tooltip based on how many rows are selected
	 *
	 */
	public void updateDeleteTooltip(JTable table) {
		// The button is disabled first and enabled only with a selection; the tooltip has three
		// forms: with the count for more than one row, singular for one, and a third for none.
		int selectedRowCount = table.getSelectedRows().length;
		deleteButton.setEnabled(false);
		if (selectedRowCount > 0) {
			deleteButton.setEnabled(true);
			if (selectedRowCount > 1) {
				deleteButton.setToolTipText(strings[88] + selectedRowCount + strings[38]);
				return;
			}
			deleteButton.setToolTipText(strings[34]);
			return;
		}
		deleteButton.setToolTipText(strings[76]);
	}

	/**
	 * Remove the currently selected rows from the table.
	 *
	 */
	public void removeSelectedRows() {
		deleteButton.setEnabled(false);
		// Indices are captured before any removal because removing rows changes the selection.
		int[] rows = fileTable.getTable().getSelectedRows();
		// each removal shifts the following rows up by one
		int removed = 0;
		if (fileTable.getTable().getSelectedRows().length > 0) {
			for (int row : rows) {
				int stableRow = row;
				fileTable.removeRow(stableRow - removed);
				removed++;
			}
		}
		// Emptying the table also forgets the output folder, like clear-all.
		if (fileTable.getTable().getRowCount() == 0) {
			outputDir = null;
		}
	}

	/*
	 * UI ACTIONS
	 */

	public void updateOptions() {
		// With options 2 to 4 all off, the default option is forced on and locked, so at least one
		// of the four is always selected; once another is chosen it is unlocked but left as it
		// was.
		if (!(option2Box.isSelected() || option3Box.isSelected() || option4Box.isSelected())) {
			defaultOptionBox.setSelected(true);
			defaultOptionBox.setEnabled(false);
		} else {
			defaultOptionBox.setEnabled(true);
		}
		refreshOutputNames();
	}

	public void refreshOutputNames() {
		// Renumbers every row: row j gets j plus the start number, so with a start of 5 rows 0, 1,
		// 2 get 5, 6, 7.
		int startNumber = ((Integer) startNumberSpinner.getValue()).intValue();
		for (int j = 0; j < fileTable.size(); j++) {
			FileExportSource inputs = (FileExportSource) fileTable.getEntry(j);
			int i = j + startNumber;
			int direction = 0;
			// Direction is 0 when sorting is off, otherwise -1 for descending and 1 for ascending.
			if (sortCheckBox.isSelected()) {
				direction = descendingRadio.isSelected() ? -1 : 1;
			}
			String newName = inputs.buildName(i, defaultOptionBox.isSelected(), option2Box.isSelected(), option3Box.isSelected(),
					option4Box.isSelected(), direction, suffixField.getText());
			inputs.setIndex(i);
			inputs.setOutputName(newName);
		}
		// Names may have changed, so duplicate marks and the start button are recomputed before
		// repainting.
		checkDuplicates();
		fileTable.refresh();
	}

	private void checkDuplicates() {
		// Names are checked before positions; the position pass only resets position marks, so
		// name marks survive it.
		markDuplicateNames();
		markDuplicatePositions();
	}

	/*
	 * APPLICATION STATUS UPDATES 
	 */

	public void setControlsEnabled(boolean isEnabled) {
		// The flag is inverted: true disables the output controls for a run, false re-enables them
		// when it ends.
		outputPathField.setEnabled(!isEnabled);
		outputPathField.setEditable(!isEnabled);
		defaultPathButton.setEnabled(!isEnabled);
		clearAllButton.setEnabled(!isEnabled);
		checkDuplicatesButton.setEnabled(!isEnabled);
	}

	private void importDirectory(Path dir, String filter) {
		try {
			dir = dir.toAbsolutePath();
			// The filter gets a fixed prefix unless it already starts with the given marker, then
			// goes to FileCollector.
			if (!filter.startsWith(strings[61])) {
				filter = strings[39] + filter;
			}
			FileCollector collector = new FileCollector(filter);
			// Walks the whole tree under dir with the collector as visitor; collect then fixes the
			// order of the gathered paths.
			Files.walkFileTree(dir, collector);
			collector.collect(); // wrap up collection in search order
			// The field's path is never null, so importFile keeps this folder instead of deriving
			// one from the input files.
			outputDir = Paths.get(outputPathField.getText());
			// Numbering continues after existing rows: a start of 1 with 3 rows gives 4 to the
			// first new entry, and j grows by each file's entry count, so a file with three scans
			// uses three numbers.
			int startNumber = ((Integer) startNumberSpinner.getValue()).intValue() + fileTable.size();
			int j = 0;
			for (String file : collector.paths) {
				int i = startNumber + j;
				int imported = importFile(new File(file), i);
				j += imported;
			}
			// The worker starts even if no entries were added.
			startWorker();
		} catch (IOException e) {
			// An I/O failure during the walk is logged at debug level and no worker is started.
			String summary = Log.format(e);
			Log.logger.debug(summary);
			return;
		}
	}

	public void importFiles(File[] list) {
		// Same numbering as importDirectory: new entries continue after the rows already in the
		// table.
		int startNumber = ((Integer) startNumberSpinner.getValue()).intValue() + fileTable.size();
		int j = 0;
		for (File file : list) {
			int i = startNumber + j;
			int imported = importFile(file, i);
			j += imported;
		}
		startWorker();
	}

	/**
	 * Add table entries for a file
	 * 
	 * @return the number of entries added
	 */
	private int importFile(File inputFile, int startNumber) {
		// A missing file adds no entries, so the caller's numbering does not advance.
		if (!inputFile.exists()) {
			return 0;
		}
		String outputName = FilenameUtils.getBaseName(inputFile.getName());
		String extension = FilenameUtils.getExtension(inputFile.getName());
		ItemValue fileType = ItemValue.UNDEFINED;
		// The type comes from a case-insensitive extension match; any other extension returns 0
		// entries.
		if (extension.equalsIgnoreCase(strings[2])) {
			fileType = ItemValue.PTX;
		} 
		if (extension.equalsIgnoreCase(strings[115])) {
			fileType = ItemValue.PANO;
		}
		if (extension.equalsIgnoreCase(strings[84])) {
			fileType = ItemValue.E57RGBBW;
		}
		if (fileType == ItemValue.UNDEFINED) {
			return 0; // skip unsupported files
		}

		// assign default output path from original import folder
		Path inputDir = inputFile.toPath().getParent().toAbsolutePath();
		if (outputDir == null) {
			outputDir = inputDir.resolve(strings[74]);
			outputPathField.setText(outputDir.toString());
		} else if (!outputPathField.getText().equalsIgnoreCase(outputDir.toString())) {
				outputPathField.setText(outputDir.toString());
		}

		int fileCount = 0;
		// For E57 files we get all the scans in the file.
		if (fileType == ItemValue.E57RGBBW) {
			// The black-and-white setting is read once and passed both to the archive reader and
			// to each entry.
			boolean bw = settingsDialog.getSettings().blackWhite;
			for (ScanResult scan : FileArchive.open(inputFile, bw).getScans()) {
				FileExportSource inputs = new FileExportSource(fileTable, inputFile, scan.getPose(), outputName, startNumber, bw);
				// Scans of one file get consecutive numbers: with startNumber 4, three scans
				// become 4, 5 and 6.
				int phaseNumber = fileCount + startNumber;
				int direction = 0;
				if (sortCheckBox.isSelected()) {
					direction = descendingRadio.isSelected() ? -1 : 1;
				}
				outputName = inputs.buildName(phaseNumber, defaultOptionBox.isSelected(), option2Box.isSelected(), option3Box.isSelected(),
						option4Box.isSelected(), direction, suffixField.getText());
				inputs.setIndex(phaseNumber);
				inputs.setOutputName(outputName);
				fileTable.addEntry(inputs);
				fileCount++;
			}
		}
		// The count tells the caller how many numbers this file used.
		return fileCount;
	}

	/**
	 * mark duplicate names
	 */
	private void markDuplicateNames() {
		int duplicateNameCount = 0;
		for (int j = 0; j < fileTable.size(); j++) {
			FileEntry inputs = fileTable.getEntry(j);
			// Searches the output-name column for this entry's name, passing the entry itself as
			// the last argument; both entries of a found pair are marked.
			FileEntry match = fileTable.findEntry(inputs.getOutputName(), FileColumn.OUTPUTNAME.index(), inputs);
			if (match != null) {
				duplicateNameCount++;
				if (inputs.getState() != DuplicateState.DUPLICATENAME.code()) {
					inputs.setState(DuplicateState.DUPLICATENAME.code());
				}
				if (match.getState() != DuplicateState.DUPLICATENAME.code()) {
					match.setState(DuplicateState.DUPLICATENAME.code());
				}
			} else if (inputs.getState() == DuplicateState.DUPLICATENAME.code()) {
				inputs.setState(DuplicateState.READY.code()); // clear duplication if repaired
			}
		}
		// Any duplicate name disables start; none re-enables it, even if a run or worker disabled
		// it.
		if (duplicateNameCount > 0) {
			startButton.setEnabled(false);
		} else {
			startButton.setEnabled(true);
		}
	}

	/**
	 * mark duplicate positions
	 */
	private void markDuplicatePositions() {
		int duplicateCount = 0;
		FileEntry match = null;
		for (int j = 0; j < fileTable.size(); j++) {
			FileEntry inputs = fileTable.getEntry(j);
			// The first pass clears only earlier position marks, so rows fixed since then return
			// to READY.
			if (inputs.getState() == DuplicateState.DUPLICATEPOSITION.code()) {
				inputs.setState(DuplicateState.READY.code()); // default to ready state at the beginning
			}
		}
		for (int j = 0; j < fileTable.size(); j++) {
			FileEntry inputs = fileTable.getEntry(j);
			String position = inputs.getPosition();
			// Rows whose position equals a fixed marker string take no part in the check.
			if (position.equals(strings[73])) {
				continue;
			}
			// Rows already marked in this pass are skipped, so for a pair A, B only the match is
			// marked: at A the match B is marked, and at B the loop skips.
			if (inputs.getState() == DuplicateState.DUPLICATEPOSITION.code()) {
				continue; // duplicate position
			}
			match = fileTable.findEntry(position, FileColumn.POSITION.index(), inputs);
			if (match != null) {
				duplicateCount++;
				if (match.getState() != DuplicateState.DUPLICATEPOSITION.code()) {
					match.setState(DuplicateState.DUPLICATEPOSITION.code());
				}
			}
		}
		if(duplicateCount > 0) {
			// The selection is replaced by every row marked as a duplicate position, so they are
			// highlighted.
			fileTable.getTable().clearSelection();
			for (int j = 0; j < fileTable.size(); j++) {
				FileEntry inputs = fileTable.getEntry(j);
				if (inputs.getState() == DuplicateState.DUPLICATEPOSITION.code()) {
					fileTable.getTable().addRowSelectionInterval(j, j);
				}
			}
		}
	}
	
	// file selection helpers
	/*
	 * SELECT A DIRECTORY 
	 */

	private Path chooseDirectory(Path path) {
		// Choose Directory
		File initialDirectory = path.toFile();

		ChooserDialog chooser = new ChooserDialog();
		// Directories only, starting at the given path, with a title from Messages2 and a label
		// from the strings array.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setCurrentDirectory(initialDirectory);
		chooser.setDialogTitle(Messages2.get(strings[112]));
		chooser.setApproveButtonText(strings[46]);

		File selectedDir = null;
		// Only approval sets a result; cancel or error leaves null.
		switch (chooser.showOpenDialog(frame)) {
			case JFileChooser.APPROVE_OPTION: {
				if (chooser.getSelectedFile() != null) {
					if (chooser.getSelectedFile().exists()) {
						selectedDir = chooser.getSelectedFile();
					} else {
						// A typed name that does not exist falls back to its parent folder.
						selectedDir = new File(chooser.getSelectedFile().getParent());
					}
				}
				break;
			}
		}
		// The chooser is emptied and hidden after one use.
		chooser.removeAll();
		chooser.setVisible(false);
		return (selectedDir == null ? null : selectedDir.toPath());
	}

	private static File[] chooseFiles(File initialDirectory, String extensionDesc, String extension) {

		File[] selectedFiles = null;

		// Choose Files
		JFileChooser chooser = new JFileChooser(initialDirectory);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		// Runs the chooser action stored under a fixed key before the dialog is shown.
		chooser.getActionMap().get(strings[79]).actionPerformed(null);

		chooser.setMultiSelectionEnabled(true);
		chooser.setFileFilter(new ExtensionFileFilter(extensionDesc, extension));

		// The dialog is parented on the chooser itself; cancelling returns null.
		switch (chooser.showOpenDialog(chooser)) {
		case JFileChooser.APPROVE_OPTION:
			selectedFiles = chooser.getSelectedFiles();
			break;
		}
		return selectedFiles;
	}

	/**
	 * Prompt for the files to process
	 * 
	 * @return The files to process
	 */
	private File[] getDefaultFiles() {
		if (defaultDir == null) {
			// The first entry listed in the first file-system root becomes the cached start
			// folder.
			defaultDir = FileSystemView.getFileSystemView().getRoots()[0].listFiles()[0];
		}
		return chooseFiles(defaultDir, strings[64], strings[5]);
	}

	private Path getOutputPath() {
		// The field's text overwrites the shared outputDir before prompting; cancelling returns
		// that path as typed, while a chosen folder comes back absolute.
		this.outputDir = Paths.get(outputPathField.getText());
		Path outputDir = this.outputDir;
		Path selectedDir = chooseDirectory(this.outputDir);
		if (selectedDir != null) {
			outputDir = selectedDir.toAbsolutePath();
		}
		return outputDir;
	}

	/*
	 * CREATE WORKER to import the listed files
	 */

	private void startWorker() {
		// Wait cursor and a disabled start button last until onWorkFinished restores them.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		startButton.setEnabled(false);
		startButton.setText(strings[22]);

		ImportWorker worker = new ImportWorker(settingsDialog.getSettings(), fileTable, progressBar);
		worker.addPropertyChangeListener(progressBar);
		PropertyMap props = new PropertyMap();
		// The finish handler closes over a fresh, empty PropertyMap and runs onWorkFinished with
		// it.
		worker.setFinishHandler(() -> this.onWorkFinished(props));
		worker.execute();
	}

	private void onWorkFinished(PropertyMap props) {
		System.out.println(strings[16]);

		fileTable.refresh();
		
		// Restore UI state
		String result = strings[47] + fileTable.size();
		statusLabel.setText(result);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		startButton.setEnabled(true);
		startButton.setText(strings[21]);
		// Rechecking duplicates can disable start again right after it was enabled.
		checkDuplicates();
	}

	/*
	 * CREATE WORKER to process the data tasks
	 */
	private void startProcessing() {
		setControlsEnabled(true);
		busyLabel.setVisible(true);
		// Force output path to be from the current field
		outputDir = Paths.get(outputPathField.getText());
		File f = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
		// The log goes beside the code source: a fixed string in the path is replaced by a space
		// and the last segment dropped, so dir/tool.jar gives dir.
		String outputPath = f.getAbsolutePath().replace(strings[48], " ");
		outputPath = outputPath.substring(0, outputPath.lastIndexOf(File.separator));
		Log.setFile(Paths.get(outputPath).resolve(strings[40]));

		startButton.setEnabled(true);
		startButton.setText(strings[93]);
		// Update the start button icon along with button text
		URL url = getClass().getClassLoader().getResource(strings[91]);
		// One resource supplies both sizes: 32 pixels for the icon and 38 for the rollover.
		Icon image = IconLoader2.load(url, 32);
		startButton.setIcon(image);

		// Roll over icon
		image = IconLoader2.load(url, 38);
		startButton.setRolloverIcon(image);
		// Each run starts at row 0 with the progress bar at 0.
		currentIndex = 0;
		progressBar.setValue(0);
		currentItem = fileTable.getEntry(currentIndex);
		String msg = strings[71] + (currentIndex + 1) + strings[80] + fileTable.size();
		statusLabel.setText(msg);
		boolean success = true;
		// A missing output folder is created with its parents; if that fails the status shows the
		// folder and no task starts.
		if (!outputDir.toFile().exists()) {
			success = outputDir.toFile().mkdirs();
		}
		if (!success) {
			msg = strings[55] + outputDir.toString();
			statusLabel.setText(msg);
			return;
		}
		
		// The first task's finish handler calls onProcessStep, which starts each following task in
		// turn.
		currentTask = new ExportReportTask(currentItem, currentItem.getListener(), outputDir);
		currentTask.addPropertyChangeListener(currentItem.getListener());
		currentTask.appendLog(strings[90] + currentItem.getOutputPath().toString() + strings[7] + outputDir, outputDir);
		
		PropertyMap props = new PropertyMap();
		currentTask.setFinishHandler(() -> onProcessStep(props));
		currentTask.execute();
	}

	/*
	 * PROCESS STEPS
	 */
	public void onProcessStep(PropertyMap props) {
		if (currentItem != null) {
			// A positive state is replaced by 100 once the step finishes.
			if (currentItem.getState() > 0) {
				currentItem.setState(100);
			}
		}
		fileTable.refresh();

		// Advance to the next item while the start button stays selected
		if (startButton.isSelected()) {
			currentIndex++;
			int percent = (int) (100.0F * currentIndex / fileTable.size());
			progressBar.setValue(percent);
			currentItem = fileTable.getEntry(currentIndex);
		} else {
			currentItem = null;
		}
		if (currentItem != null) {
			String msg = strings[86] + (currentIndex + 1) + strings[56] + fileTable.size();
			statusLabel.setText(msg);

			if (currentTask != null) {
				currentTask = null;
			}
			Path outputDir = null;
			// The task gets the output folder only while the field is visible, otherwise null.
			if (outputPathField.isVisible()) {
				outputDir = this.outputDir;
			}
			currentTask = new ExportReportTask(currentItem, currentItem.getListener(), outputDir);
			currentTask.addPropertyChangeListener(currentItem.getListener());
			PropertyMap props2 = new PropertyMap();
			// Each task's finish handler calls back here, so rows are processed one after another,
			// never in parallel.
			currentTask.setFinishHandler(() -> this.onProcessStep(props2));
			currentTask.execute();
			fileTable.refresh();
		} else {
			// The run ended: controls are re-enabled, the toggle deselected, and its text, icon
			// and the cursor restored.
			System.out.println(strings[116]);
			setControlsEnabled(false);
			startButton.setEnabled(true);
			startButton.setSelected(false);
			startButton.setText(strings[15]);
			// Update the start button icon along with button text
			URL url = getClass().getClassLoader().getResource(strings[111]);
			Icon image = IconLoader2.load(url, 32);
			startButton.setIcon(image);

			// Roll over icon
			image = IconLoader2.load(url, 38);
			startButton.setRolloverIcon(image);
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String msg = strings[29];
			statusLabel.setText(msg);
			fileTable.refresh();
		}
	}

	/**
	 * Cancel the current task.
	 */
	public void cancelProcessing() {
		// Passing true lets the running task be interrupted; the toggle is already deselected, so
		// onProcessStep does not start another task.
		currentTask.cancel(true);
	}

	/**
	 * Kept apart from strings; only this getter and setter touch it.
	 */
	private static String[] stringCache = null;

	/**
	 * @param stringCache the stringCache to set
	 */
	public static void setStringCache(String[] stringCache) {
		MainFrame3.stringCache = stringCache;
	}

	/**
	 * @return the stringCache
	 */
	public static String[] getStringCache() {
		return stringCache;
	}

	/**
	 * Decoded UI strings, looked up by index
	 */
	private static final String[] strings;
	static {
		// Holds 118 entries, filled in decode order.
		String[] strings2 = new String[118];
		int index = 0;

		String data = "";
		int offset = data.length();
		int scale = 5;
		int seed = 104;
		int kval = -1;
		boolean lastBlock = false;

		// kval starts at -1 and is incremented before use, so each pass begins one character past
		// the previous length marker.
		while (kval + 1 < offset) {
			kval++;
			char[] chars = data.substring(kval, kval + scale).toCharArray();

			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 111;
						break;
					case 1:
						key = 14;
						break;
					case 2:
						key = 116;
						break;
					case 3:
						key = 64;
						break;
					case 4:
						key = 95;
						break;
					case 5:
						key = 36;
						break;
					default:
						key = 110;
				}
				// Each character is XORed with the block seed combined with a key chosen by its
				// position modulo 7.
				chars[i] = (char) (chars[i] ^ (seed ^ key));
				i++;
			} while (i < chars.length);

			// Strings are interned and stored in the order their chunks appear.
			strings2[index++] = new String(chars).intern();

			// the character after each chunk holds the next chunk length
			if ((kval += scale) < offset) {
				scale = data.charAt(kval);
				continue;
			}

			// Stops after the second block.
			if (lastBlock) {
				break;
			}

			// The second block restarts decoding with its own data, first chunk length and seed.
			lastBlock = true;
			data = "";
			offset = data.length();
			scale = 29;
			seed = 49;
			kval = -1;
		}

		// The array is published only after both blocks are decoded.
		strings = strings2;
	}
}
