package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/** A project file to import as a page tree, with how it is read and merged, and the output it gave. */
public class ImportItem extends ExportOptions {
	private boolean recursive = true;
	private boolean limited;
	private boolean dryRun;
	private int flags;
	private String tag;
	private File outputFile;
	private boolean outputWritten;
	private boolean interactive, showSummary, keepSourceFiles, quiet, openAfterImport;
	private boolean[] conflictOptions = new boolean[3];

	public ImportItem(App2 app, File file) {
		super(app, file);
	}

	public ImportItem(App app, File file) {
		super(file);
	}

	/** The context the item is imported in: that of its options. */
	public Context2 getSource() {
		return getContext();
	}

	/** The document whose options the import's sections take: the target document. */
	public Document3 getSectionOptions() {
		return getDocument();
	}

	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/** Whether the import reads a limited part of the file. */
	public boolean isLimited() {
		return limited;
	}

	/** Whether the import only builds its result and puts nothing into the document. */
	public boolean isDryRun() {
		return dryRun;
	}

	public int getFlags() {
		return flags;
	}

	/** The tag the pages of the import are labelled with; null for none. */
	public String getTag() {
		return tag;
	}

	/** The title of the import: the file's base name. */
	public String getTitle() {
		return FilenameUtils.getBaseName(getFile().getName());
	}

	/** The label of the import: the file's name. */
	public String getLabel() {
		return getFile().getName();
	}

	/** Keeps the file the import wrote and whether it went without errors. */
	public void setOutput(File outputFile, boolean written) {
		this.outputFile = outputFile;
		this.outputWritten = written;
	}

	/** Whether the user is asked about choices while the file is read. */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setShowSummary(boolean showSummary) {
		this.showSummary = showSummary;
	}

	/** What to do where imported objects meet existing ones: rename, skip, ask. */
	public void setConflictOptions(boolean rename, boolean skip, boolean ask) {
		conflictOptions = new boolean[] { rename, skip, ask };
	}

	public void setReplaceExisting(boolean replace) {
		setReplace(replace);
	}

	public void setKeepSourceFiles(boolean keep) {
		keepSourceFiles = keep;
	}

	public void setCreateGroup(boolean create) {
		setCreateGroups(create);
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public void setOpenAfterImport(boolean open) {
		openAfterImport = open;
	}

	public void setProgressMonitor(ProgressListener monitor) {
		setProgressListener(monitor);
	}

	// how a remote caller's load runs (BaseCommandHandler): its gauge, colour, modes and what it does with the result
	private GaugeWidget gauge;
	private java.awt.Color color;
	private boolean createMissing, showProgress, recalculate, selectResult, promptUser;
	private boolean[] importModes = new boolean[3];

	public void setGauge(GaugeWidget gauge) {
		this.gauge = gauge;
	}

	public void setColor(java.awt.Color color) {
		this.color = color;
	}

	public void setCreateMissing(boolean createMissing) {
		this.createMissing = createMissing;
	}

	/** Load as an update, keep existing objects, load as an option. */
	public void setImportModes(boolean update, boolean keepExisting, boolean option) {
		importModes = new boolean[] { update, keepExisting, option };
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setRecalculate(boolean recalculate) {
		this.recalculate = recalculate;
	}

	public void setSelectResult(boolean selectResult) {
		this.selectResult = selectResult;
	}

	public void setPromptUser(boolean promptUser) {
		this.promptUser = promptUser;
	}

	public void setNotifyListeners(boolean notify) {
		setNotify(notify);
	}
}
