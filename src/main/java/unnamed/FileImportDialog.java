package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import transfer.DialogMode;
import app.ui.TransferDialog;

import geom.Matrix;
import geom.Vector3;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class FileImportDialog extends DialogBase implements KeyHandler {
	private static final boolean flagOff = false;
	private static final boolean flagOn = true;

	public final static ExportableItem userDefinedSpec;
	private static final long serialVersionUID = 1L;
	private static boolean keepOriginalAllowed;
	private App2 controller;

	@Nullable2
	public Flags2 progressDialog = null;
	@Nullable2
	ImportWorker2 importWorker = null;

    private JButton importButton, cancelButton;
	private JTextField pathField;
	private JLabel countLabel;

	private JCheckBox verifyCheck;
	private JCheckBox keepOriginalCheck;
	private JCheckBox copyCheck;
	@Nullable2
	private JCheckBox saveOptionCheck;
	private JComboBox<LengthUnit> unitCombo;
	private JComboBox<Item> formatCombo;
	private JPanel unitPanel = null;
	private JPanel optionsPanel = null;
	private JCheckBox requiredCheck;
	private static ElementType elementType;
	ActionListener cancelListener = e -> dispose();
    private Vector3 offsetVector, scaleVector;
@Nullable2
    protected static File lastFile;
@Nullable2
    protected static ExtensionFilter lastFilter;
	private AppRegistry importContext;
	private List<ExportOptions> importedFiles;
	private static volatile int[] ordinalMap;
	private static final String[] strings;

	static {
		// decode the string table
		String[] table = new String[77];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u0006';
		int pos = -1;
		int key = 77;
		boolean lastBlock = false;
		while (pos + 1 < packedLength) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 127;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			partLength = '\u001a';
			pos = -1;
			key = 25;
			lastBlock = true;
		}
		strings = table;
		userDefinedSpec = new ExportableItem(null, null, SpecKind.USER_DEFINED, strings[8], null);
		keepOriginalAllowed = true;
		elementType = null;
		lastFile = null;
		lastFilter = null;
	}

	public static void show(ParentWindow parent, App2 upp, AppRegistry parentRegistry) {
		FileImportDialog dlg = new FileImportDialog(parent, upp, parentRegistry);
		dlg.showDialog(true, true);
	}

	public FileImportDialog(Window parent, App2 app, AppRegistry appRegistry) {
		super(parent, app);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(true);
		Image appIcon = Toolkit.getDefaultToolkit().getImage(Console.getResource(strings[9]));
		setIconImage(appIcon);
		setTitle(Messages2.get(strings[1]));

		this.importContext = appRegistry;
		this.controller = app;

		this.offsetVector = new Vector3(0.0, 0.0, 0.0);
		this.scaleVector = new Vector3(0.0, 0.0, 0.0);

		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(cancelListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().setLayout(new MigLayout(strings[11], strings[35], strings[16]));
		
		buildLayout();
		
		controller.register(this);
	}

	public void buildLayout() {
		buildPathPanel();
		buildUnitPanel();
		buildOptionsPanel();
		buildButtonPanel();

	    pack();
	}

	public void showFiles(List<File> list) {
		selectedFiles = list;
		buildLayout();
		refreshSelection();
		setLocationRelativeTo(this);
		setVisible(true);
	}


	protected Set<FileFormat> findCandidateTypes() {
        Set<FileFormat> candidates = new HashSet<FileFormat>();
        for (File f : getSelectedFiles()) {
            for (FileFormat t: FileFormat.values()) {
                if (t.accepts(f)) {
                    candidates.add(t);
                }
            }
        }
        return candidates;
    }

	private void buildPathPanel() {
		if(countLabel != null) {
			return;
		}

		JPanel inputPanel = new JPanel();
		inputPanel.setBorder(null);
        getContentPane().add(inputPanel, strings[22]);
        inputPanel.setLayout(new MigLayout("", strings[47], strings[3]));

        countLabel = new JLabel();
        inputPanel.add(countLabel, strings[61]);

        pathField = new JTextField();
        pathField.addKeyListener(new PathKeyListener(this));
        inputPanel.add(pathField, strings[28]);
        pathField.setEditable(false);

        JButton button = new JButton();
        ActionListener browseListener = e -> showAt(this, false);
        button.addActionListener(browseListener);
        
		Icon icon = IconLoader.load(strings[37], strings[34], 16);
		button.setIcon(icon);
        button.setMaximumSize(new Dimension(30, 30));
        button.setFocusPainted(false);
        inputPanel.add(button, strings[65]);
        inputPanel.revalidate();
	}

	// length unit and file format selection
	private void buildUnitPanel() {
		if(unitPanel != null) {
            return;
        }
        unitPanel = new JPanel();
        getContentPane().add(unitPanel, strings[27]);
        unitPanel.setLayout(new MigLayout("", strings[38], strings[63]));

        JLabel unitLabel = new JLabel(Messages2.get(strings[74]));
        unitPanel.add(unitLabel, strings[19]);
        unitCombo = new JComboBox<>();
        unitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        unitCombo.setSelectedItem(LengthUnit.METRE);
        unitPanel.add(unitCombo, strings[30]);

        JLabel formatLabel = new JLabel(Messages.format(strings[13]));
        unitPanel.add(formatLabel, strings[73]);
        formatLabel.setToolTipText(Messages.format(strings[72]));
        
        updateFormatCombo(null);

        unitPanel.add(formatCombo, strings[10]);
	}
	
	// replace the content of the combo with the known formats
	private void updateFormatCombo(Boolean showUser) {
	    boolean t = RuntimeFlags2.secondary();
		Item[] specials = new Item[] { userDefinedSpec };
		if (!Boolean.TRUE.equals(showUser)) {
			specials = new Item[0];
		}
		if(formatCombo == null) {
			formatCombo = showUser == null ? new JComboBox<Item>() : createFormatCombo(specials);
			if(!t) {
				fillFormatCombo(formatCombo, specials);
			}
		} else {
			fillFormatCombo(formatCombo, specials);
		}

		formatCombo.setSelectedItem(specials.length == 0 ? Registry2.getInstance().getDefaultItem() : specials[0]);
	}

	protected boolean allFilesOfType(FileFormat ft) {
		Set<FileFormat> candidateTypes = findCandidateTypes();

        return candidateTypes.size() == 1 && candidateTypes.contains(ft);
	}

	
	private void showImportOptions() {
		JFrame dlgParent = AppContext.getInstance().getFrame();
		Options options = Registry2.getDocument();
		
		TransferDialog dialog = new TransferDialog(dlgParent, null,
				options, DialogMode.IMPORT);

		dialog.setOffset(offsetVector);
		dialog.setOrigin(scaleVector);
		dialog.setSourceItem((Item) formatCombo.getSelectedItem());
		dialog.setUnitX((LengthUnit) unitCombo.getSelectedItem());
		dialog.setVisible(true);
		
		if(dialog.getResult() == 2) {
			return;
		}
		
		offsetVector = dialog.getOffset();
		scaleVector = dialog.getOrigin();
		
		formatCombo.setSelectedItem(dialog.getSourceItem());
		unitCombo.setSelectedItem(dialog.getUnitX());
	}

	public Vector3 getOffsetVector() {
		return offsetVector;
	}

	public Vector3 getScaleVector() {
		return scaleVector;
	}

	// create a new combo for selecting loadable formats
	public static JComboBox<Item> createDefaultCombo() {
		return createFormatCombo(new Item[] {});
	}
	
	// create a new combo for selecting loadable formats
	// with the given additional items
	public static JComboBox<Item> createFormatCombo(Item[] extraItems) {
		JComboBox<Item> combo = new JComboBox<>();
		fillFormatCombo(combo, extraItems);
		return combo;
	}

	// the importable formats together with the given extra items
	public static Item[] resolveFormats(Item[] 특별기입) {
		Item[] imp = Registry2.getFormats(true);
		return 특별기입 == null? imp : CollectionUtil.concat(특별기입, imp);
	}
	
	// here we fill the importing format combo
	// with the given additional items
	public static void fillFormatCombo(JComboBox<Item> fileFormatCombo, Item[] extraItems) {
		fileFormatCombo.setRenderer(new FormatRenderer());
		fileFormatCombo.setModel(new DefaultComboBoxModel<>(resolveFormats(extraItems)));
	}
	
	private void buildOptionsPanel() {
        boolean t = RuntimeFlags2.secondary();
        if (optionsPanel == null) {
            optionsPanel = new JPanel();
            if (!t) optionsPanel.removeAll();
        } else {
            optionsPanel.removeAll();
        }

        getContentPane().add(optionsPanel, strings[54]);
        optionsPanel.setLayout(new MigLayout(strings[15], strings[49], ""));

        verifyCheck = new JCheckBox(Messages2.get(strings[18]));
        optionsPanel.add(verifyCheck);

        requiredCheck = new JCheckBox(Messages2.get(strings[43]));
        requiredCheck.setSelected(true);
        requiredCheck.setEnabled(false);
        optionsPanel.add(requiredCheck);

        keepOriginalCheck = new JCheckBox(Messages2.get(strings[36]));
        optionsPanel.add(keepOriginalCheck);
        keepOriginalCheck.setSelected(true);
        keepOriginalCheck.setEnabled(keepOriginalAllowed);

        copyCheck = new JCheckBox(Messages2.get(strings[23]));
        copyCheck.setSelected(true);
        optionsPanel.add(copyCheck);

        saveOptionCheck = new JCheckBox((Icon)null, ClasspathHolder.getInstance().getSaveOption());
        saveOptionCheck.setText(Messages.format(strings[31]));
        saveOptionCheck.setToolTipText(Messages.format(strings[57]));
        optionsPanel.add(saveOptionCheck);
    }


	private void buildButtonPanel() {
		if(cancelButton != null) {
            return;
        }
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        getContentPane().add(buttonPanel, strings[53]);
        buttonPanel.setLayout(new MigLayout("", strings[48], strings[44]));

        cancelButton = new JButton(Messages2.get(strings[69]));
        Icon icon = IconLoader.load(strings[41], strings[58], 12);
        cancelButton.setIcon(icon);
        buttonPanel.add(cancelButton, strings[14]);
        cancelButton.addActionListener(e -> dispose());
        cancelButton.setActionCommand(strings[0]);

        importButton = new JButton(Messages2.get(strings[60]));
        icon = IconLoader.load(strings[59], strings[76], 16);
        importButton.setIcon(icon);
        buttonPanel.add(importButton, strings[17]);
        importButton.addActionListener(e -> startImport());
        importButton.setActionCommand(strings[50]);
        getRootPane().setDefaultButton(importButton);
	}

	final void updateImportButton() {
        boolean enable = false;
        String text = pathField.getText().trim();
        String[] extractedPaths = pathField.getText().trim().split(Pattern.quote(strings[70]));
        if (extractedPaths != null && extractedPaths.length > 0) {
            text = extractedPaths[0];
        }
        if (new File(text).exists()) {
            enable = true;
        }
        importButton.setEnabled(enable);
    }
	
	public void showDialog(boolean doShow, boolean resetText) {
		if (resetText) {
            pathField.setText("");
        }

        if (doShow) {
            showAt(this.getParent(), true);
        }
	}
	private void showAt(Component parent, boolean resetFile) {
		Document4 doc = Session.getInstance().getDocument();
		JFrame root = controller.getMainView().getFrame();
		root.setCursor(Cursor.getDefaultCursor());
		
		if(parent == null) {
			parent = root;
		}
		
		lastFile = chooseFiles(lastFile, importContext, doc);

		if(!hasFiles()) {
			dispose();
			return;
		}
		
		buildLayout();	
		refreshSelection();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	public void refreshSelection() {
		keepOriginalCheck.setEnabled(false);
		copyCheck.setEnabled(false);
		verifyCheck.setEnabled(false);
		
	    boolean t = RuntimeFlags2.secondary();
		StringBuilder p = new StringBuilder();
		boolean newFiles = true;
		boolean verifyEnabled = true;
		boolean removeAllowed = true;
		boolean resetAllowed = true;
		boolean isUser = true;
		
		for (File f : getSelectedFiles()) {
			final FileFilter3 ff = new FileFilter3(f);
			
			if (FileGroup.GROUP.getReader(ff) instanceof LoadResult2 reader) {

				verifyEnabled = reader.supportsVerify();
				isUser = isUser ? reader.isUserDefined(f): false;
				newFiles = reader.usesUnits();
				resetAllowed = reader.supportsKeepOriginal();
			}
			
			p.append(f.getPath());
			p.append(strings[70]);	// add separator string
		}

		verifyCheck.setEnabled(verifyEnabled);
		keepOriginalCheck.setVisible(resetAllowed);
		keepOriginalCheck.setEnabled(resetAllowed);
		copyCheck.setEnabled(removeAllowed);
		pathField.setText(p.toString());

		updateFormatCombo(isUser);
		
		
		int num = getSelectedFiles().size();
		countLabel.setText(Messages2.get(num == 1 ? strings[46] : strings[7]));
		this.importButton.setText(String.format(Messages2.get(num == 1 ? strings[24] : strings[32]),num));

		boolean canReset = true;
		for (File f : getSelectedFiles()) {
			if(!ExportOptions.supportsCopy(f)) {
				canReset = false;
				break;
			}
		}
		copyCheck.setEnabled(canReset);
		copyCheck.setSelected(true);
		
		CaptionFactory.setEnabled(unitPanel, newFiles);
		
		if (saveOptionCheck != null) {
			saveOptionCheck.setSelected(ClasspathHolder.getInstance().getSaveOption());
		}
		importButton.requestFocus();
		importButton.setEnabled(true);
	}
	
	
	private boolean hasImportableFiles() {
		String textpathField = pathField.getText().trim();
		boolean t = RuntimeFlags2.secondary();
		String[] extractedPaths = textpathField.split(Pattern.quote(strings[70]));
        int validFileCounter = 0;
        
		for (String path : extractedPaths) {
			path = path.trim();
			if(ReportExporter.accepts(new FileFilter3(path))) {
				try {
					if(Packer.isValid(path)) {
						 validFileCounter++;
					}
				} catch (IOException e) {
					Log.logger.error(new StringBuilder(strings[51]).append(path).append(strings[29]).append(e.getMessage()).toString());
				}
			}
		}
		
		return validFileCounter > 0;
	}
	
	public void onDone() {
		progressDialog.setVisible(false);

		Log.logger.info(strings[40]);
		showSummary();
	}
	
	private void startImport() {
		ClasspathHolder.getInstance().setSaveOption(saveOptionCheck.isSelected());
		controller.lock((Object) this);
		Thread.yield();
		importButton.setEnabled(false);
		cancelButton.setEnabled(false);
        Runnable nmethRunnable = () -> importButton.setText(strings[21]);
        SwingUtilities.invokeLater(nmethRunnable);

		Thread.yield();

		String[] paths = pathField.getText().trim().split(Pattern.quote(strings[70]));

		Document4 doc = Registry2.getDocument();

		ItemCollection ic = doc.getItems();
		Model viewModel = ic.getModel(Format.ImportedFiles);
		boolean t = RuntimeFlags2.primary();
		Model workModel = ic.getWorkModel();

		importedFiles = new ArrayList<ExportOptions>();
		int size = paths.length;
		progressDialog = new Flags2(this, Dialog.ModalityType.APPLICATION_MODAL,
				Messages.format(strings[25], size),
				true, true, strings[52]
				);

		int sno = 0;
	
        BiConsumer<Float, String> listener = (progress, description) -> {
				if(progressDialog == null) {
					return;
				}
				progressDialog.setProgress(progress / 100f);
				progressDialog.getLabel().setText(description);
		};

		importWorker = new ImportWorker2(null, progressDialog, listener, this::onDone);

		ProgressListener posi = Clock.create(strings[62], strings[68], 0f);
		importWorker.setProgressListener(posi);
		List shots = importWorker.getOperations();
		final boolean noCopy = !copyCheck.isSelected();
		Document3 options = (noCopy ? workModel : viewModel).getContainer();
	
		for (String path : paths) {
			path = path.trim();
			sno++;
			
			ExportOptions recording = createImportItem(doc, importedFiles, noCopy, options, path);
			shots.add(recording);
		}

		dispose();

		if (importedFiles.isEmpty() && shots.isEmpty()) {
			Log.logger.error(strings[67]);
			if (!t)
				return;
		}

		if (!importWorker.getOperations().isEmpty()) {

			posi.setMessage(Messages.format(strings[4], importWorker.getOperations().size()));

			importWorker.execute();

			progressDialog.setVisible(true);
		}
	}

	public ExportOptions createImportItem(Document4 SourceDoc, List<ExportOptions> 최근출력목록, boolean 변경재사용, Document3 optionMap, String path) {
		String fileName = new File(path).getName();

		ExportOptions recorder = new ExportOptions(controller, new File(path));

		recorder.setInPlace(변경재사용);
		recorder.setOverwrite(false);
		recorder.setFlags(false, false, false);
		recorder.setAppend(false);
		recorder.setCreateGroups(true);
		recorder.setNotify(true);
		recorder.setCopy(!변경재사용);
		recorder.setBackground(true);
		recorder.setTarget(optionMap);
		recorder.setReplace(false);
		recorder.setMerge(false);
		recorder.setKeepOriginal(keepOriginalCheck.isSelected());
		
		LoadResult2 vs = (LoadResult2) recorder.getReader();
		getProgress().setDetail(new StringBuilder(strings[45]).append(vs.getType().getName()).toString());

		if (vs instanceof FileFormat) {
			classifyFile(최근출력목록, fileName, recorder, (FileFormat) vs);
		}

		double rate = getSelectedUnitFactor();
		Matrix src = ImageExporter.makeLayer(vs, recorder.getFile().toPath(), (Item) formatCombo.getSelectedItem(), rate, SourceDoc);

		if (ReportExporter.isVerified(vs) == verifyCheck.isSelected()) {
			src = AngleUtil.combine(new Matrix[] { src, MatrixUtil.DEFAULT });
		}
		recorder.setTransform(src);
		return recorder;
	}

	@Nullable2
	public ProgressListener getProgress() {
		return importWorker == null ? null : importWorker.getProgressListener();
	}
	
	private void classifyFile(List<ExportOptions> 최근출력목록, String fileName, ExportOptions recorder, FileFormat type) {
		boolean t = RuntimeFlags2.primary();
		switch (getOrdinalMap()[type.ordinal()]) {
		case 2: // MSZ
			checkNameCase(recorder);
			return;
		case 3: // OBJ
			break;
		case 7: // RVM
			buildScanConsumer(fileName, recorder);

			최근출력목록.add(recorder);
			if(t) break;
			return;
		default:
			return;
		}

		if (!keepOriginalCheck.isSelected() || !keepOriginalAllowed)
			return;
		recorder.setKeepOriginalFlag(Boolean.TRUE);
		if(t)  checkNameCase(recorder);
	}

	
	private void checkNameCase(ExportOptions recorder) {
		String recordedName = recorder.getFile().getName();
		ItemRecord record = ItemRecord.find(recorder.getFile().toPath(), Format.ImportedFiles);
		String pathName = record != null ? record.getName() : recordedName.toLowerCase();
		recorder.setNameChanged(!pathName.equalsIgnoreCase(recordedName));
	}

	
	private void buildScanConsumer(String fileName, ExportOptions recorder) {

		Consumer<Model> groupProcessor = model -> {
			int[] result = {0};
			model.visit(object -> {
				if(object instanceof Cylinder && object instanceof Flagged) {
					result[0]++;
				}
			});
			// result holds the number of flagged cylinders
			
			
			Log.logger.debug(String.format(strings[12],
					result[0], fileName, result));

			String message = String.format(strings[55],
					strings[26], strings[56]);

			InfoDialog dlg = new InfoDialog(this, 
					strings[64], message, recorder.getLog().getText());
			dlg.setVisible(true);
			
			// move to the center of the screen
	        Dimension screenSize =
	            Toolkit.getDefaultToolkit().getScreenSize();
	        dlg.setLocation(
		    		(screenSize.width/2) - (dlg.getSize().width/2), 
		    		(screenSize.height/2) - (dlg.getSize().height/2));
		};
	}
	
	private void showSummary() {
	    boolean flag = RuntimeFlags2.secondary();
		int total = importedFiles.size();
		if(total <= 0) {
			return;
		}

		StringBuilder message = new StringBuilder();
		int start, entries, errors;
		entries = start = errors = 0;

		for (ExportOptions item : importedFiles) {
			start += item.getItemCount();
			entries += item.getEntryCount();

			message.append("\n").append(Messages2.get(strings[75]))
				.append(item.getFile().getAbsolutePath())
				.append(strings[20])
				.append(item.getLog().getText())
				.append(strings[2])
				.append(strings[66]);
			
			List<?> errs = item.getLog().getEntries(LogLevel.ERROR.getLevel());
			if (!CollectionUtil.isEmpty((Collection) errs)) {
				errors+=errs.size();
			}
		}

		Messages title;
		if(total == 1) {
			String name = importedFiles.get(0).getFile().getName();
			title = new Messages(strings[5], name);
		} else {
			title = new Messages(strings[39]);
		}

		String msg = errors > 0 ? strings[42] : strings[71];
		Messages imageIcon = new Messages(msg, total, title, start, entries, errors);
		title = new Messages(strings[6]);
		controller.showMessage(this, title, imageIcon, message.toString());
	}

	private double getSelectedUnitFactor() {
		return ((LengthUnit) unitCombo.getSelectedItem()).getFactor();
	}
	
	@Override
	public void dispose() {
		controller.unlock((Object) this);
		controller.unregister(this);
		super.dispose();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}

	protected boolean anyFileMatches(@NonNull FileMatcher imported) {
		for (File f : getSelectedFiles()) {
			if (imported.matches(f)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<ExtensionFilter> getExtensionFilters() {
		return FileGroup.GROUP.getExtensionFilters(false, false);
	}

	@Override
	public ChooserMode getChooserMode() {
		return ChooserMode.OPEN_MULTIPLE;
	}

	@Override
	public File getFile() {
		return lastFile;
	}

	@Override
	public boolean setFile(File selectedFile) {
		lastFile = selectedFile;
		return true;
	}

	@Override
	public ExtensionFilter getFilter() {
		return lastFilter;
	}

	@Override
	protected boolean setFilter(ExtensionFilter selectedFilter) {
		lastFilter = selectedFilter;
		return true;
	}

	@Override
	protected Messages getMessages() {
		return new Messages(strings[33]);
	}

	static int[] getOrdinalMap() {
		int[] map = ordinalMap;
		if (map != null) {
			return map;
		}
		map = new int[FileFormat.values().length];
		try {
			map[FileFormat.ATT.ordinal()] = 9;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.CSV.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.DATAL.ordinal()] = 8;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.EDF_DIPDE.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.MSZ.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.OBJ.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.RVM.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.VSZ.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			map[FileFormat.XML.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored) {
		}
		ordinalMap = map;
		return map;
	}
}
