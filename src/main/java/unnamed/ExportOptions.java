package unnamed;

import geom.Matrix;

import java.io.File;
import java.util.function.Consumer;

/** One file to import and how: target document, placement, mesh flags, where the result goes. */
public class ExportOptions {
	private File file;
	private Document3 target;
	private Matrix transform;
	private boolean smoothNormals;
	private boolean reverseOrder;
	private boolean keepWireframe;
	private boolean raw;
	private int mode;
	private File destination;
	private PropertyMap metadata;
	private Context2 context;
	private ProgressListener progressListener;
	/** Told of each object made from the file. */
	public Consumer<ChangeEvent2> listener = object -> {
	};

	public ExportOptions(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/** The kind of file, known by its name. */
	public FileFilter3 getFormat() {
		return new FileFilter3(file);
	}

	public Document3 getDocument() {
		return target;
	}

	public void setTarget(Document3 target) {
		this.target = target;
	}

	public Matrix getTransform() {
		return transform;
	}

	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	/** Smooth normals, reversed triangle order, wire-frame bodies kept. */
	public void setFlags(boolean smoothNormals, boolean reverseOrder, boolean keepWireframe) {
		this.smoothNormals = smoothNormals;
		this.reverseOrder = reverseOrder;
		this.keepWireframe = keepWireframe;
	}

	public boolean isSmoothNormals() {
		return smoothNormals;
	}

	public boolean isReverseOrder() {
		return reverseOrder;
	}

	public boolean isKeepWireframe() {
		return keepWireframe;
	}

	public boolean isRaw() {
		return raw;
	}

	public void setRaw(boolean raw) {
		this.raw = raw;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public File getDestination() {
		return destination;
	}

	public void setDestination(File destination) {
		this.destination = destination;
	}

	public PropertyMap getMetadata() {
		return metadata;
	}

	public void setMetadata(PropertyMap metadata) {
		this.metadata = metadata;
	}

	public Context2 getContext() {
		return context;
	}

	public void setContext(Context2 context) {
		this.context = context;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	// how the import dialog asks for the file to be taken in, and what came of it
	private App2 app;
	private boolean inPlace, overwrite, append, createGroups, notify, copy, background, replace, merge, keepOriginal;
	private Boolean keepOriginalFlag;
	private boolean nameChanged;
	private final ImportLog log = new ImportLog();
	private int itemCount;

	public ExportOptions(App2 app, File file) {
		this(file);
		this.app = app;
	}

	/** Work on the file where it lies instead of on a copy. */
	public void setInPlace(boolean inPlace) {
		this.inPlace = inPlace;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public void setCreateGroups(boolean createGroups) {
		this.createGroups = createGroups;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public void setCopy(boolean copy) {
		this.copy = copy;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	public void setMerge(boolean merge) {
		this.merge = merge;
	}

	/** Keep the file's own placement instead of the one the dialog gives. */
	public void setKeepOriginal(boolean keepOriginal) {
		this.keepOriginal = keepOriginal;
	}

	public void setKeepOriginalFlag(Boolean keepOriginalFlag) {
		this.keepOriginalFlag = keepOriginalFlag;
	}

	/** The file's name differs from the one it was imported under before. */
	public void setNameChanged(boolean nameChanged) {
		this.nameChanged = nameChanged;
	}

	/** The reader for the file's kind; null if the program reads no such files. */
	public Object getReader() {
		return FileGroup.GROUP.getReader(getFormat());
	}

	/** Whether the file can be copied into the project: it is a plain file. */
	public static boolean supportsCopy(File file) {
		return file.isFile();
	}

	public ImportLog getLog() {
		return log;
	}

	/** The files taken in by this import. */
	public int getItemCount() {
		return itemCount;
	}

	/** The messages the import logged. */
	public int getEntryCount() {
		return log.getEntries(LogLevel.DEBUG.getLevel()).size();
	}

	// how an import tree is read and put into the target document, and what came of it
	private boolean strictParsing;
	private InsertOptions insertOptions = new InsertOptions(false, false, false);
	private int errorCount, warningCount;

	/** With strict parsing a line that cannot be read stops the import; else it is skipped or marked. */
	public void setStrict(boolean strict) {
		this.strictParsing = strict;
	}

	public boolean isStrictParsing() {
		return strictParsing;
	}

	/** Whether the objects read are appended to the target document through its inserter. */
	public boolean isAutoInsert() {
		return append;
	}

	/** How they are inserted: with the document's listeners told (true) or quietly. */
	public boolean getInsertMode() {
		return notify;
	}

	public InsertOptions getInsertOptions() {
		return insertOptions;
	}

	public void setInsertOptions(InsertOptions insertOptions) {
		this.insertOptions = insertOptions;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public boolean isMerge() {
		return merge;
	}

	public boolean isReplace() {
		return replace;
	}

	public String getEncoding() {
		return FileFormat.encoding;
	}

	public java.util.Locale getLocale() {
		return Messages.getLocale();
	}

	/** The values the import carries along: its metadata. */
	public PropertyMap getTemplate() {
		return metadata;
	}

	/** The document the import goes into. */
	public Document3 getTargetDocument() {
		return target;
	}

	/** The options of the target document; null without one. */
	public Options getOptions() {
		return target == null ? null : target.getOptions();
	}

	/** Keeps how many errors and warnings the import reported. */
	public void setResultCounts(int errors, int warnings) {
		this.errorCount = errors;
		this.warningCount = warnings;
	}

	/**
	 * Takes the file in: it must exist and be of a kind the program reads; it is then recorded among the imported
	 * files of the current document. What happens goes to the log; false if the file was not taken in.
	 */
	public boolean execute() {
		Object reader = getReader();
		if (!(reader instanceof LoadResult2)) {
			log.add(LogLevel.ERROR, file + ": " + getFormat());
			return false;
		}
		if (!file.isFile()) {
			log.add(LogLevel.ERROR, file.getPath());
			return false;
		}
		ItemRecord record = ItemRecord.create(file.toPath(), Format.ImportedFiles, Registry2.getDocument());
		record.setRotation(transform);
		itemCount++;
		log.add(LogLevel.INFO, ((LoadResult2) reader).getType().getName() + ": " + file.getPath());
		return true;
	}

	// how a model file is loaded (TreeNode2): switches kept for the reader
	private boolean includeHidden, readOnly, silent, lazy, track, cache, caseOnly;

	public void setIncludeHidden(boolean includeHidden) {
		this.includeHidden = includeHidden;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public void setTrack(boolean track) {
		this.track = track;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/** File names are told apart by case only. */
	public void setCaseOnly(boolean caseOnly) {
		this.caseOnly = caseOnly;
	}

	/** The model read from the file (ModelImporter). */
	public Model createModel() throws LoadException {
		Model model = ModelImporter.importModel(this);
		if (model == null) {
			throw new LoadException(String.valueOf(file));
		}
		return model;
	}
}
