package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An import run as a task: the options (for a project import, the item) it reads, the report it fills and the counts
 * it keeps. A task does its work in loadDocument or in runImport; each of the two runs the other unless a task gives
 * its own.
 */
public abstract class BaseTask {
	protected final ExportOptions options;
	protected ImportItem item;
	protected DataSource source;
	protected ProgressListener progressListener;
	/** The pages are made folded. */
	protected boolean collapsed;
	/** The tree is made one level deep. */
	protected boolean flatten;
	protected int importedCount;
	protected int skippedCount;
	/** The nodes and objects of the last import job. */
	protected long capturedA;
	protected long capturedB;

	protected BaseTask(ExportOptions options) {
		this.options = options;
	}

	protected BaseTask(ImportItem item) {
		this((ExportOptions) item);
		this.item = item;
	}

	public Model loadDocument() {
		return runImport();
	}

	public Model runImport() {
		return loadDocument();
	}

	/** Whether the priorities of its pages combine with those of the pages above them. */
	public boolean isTopLevel() {
		return false;
	}

	/** Gets ready for a run with the options: reports progress to their listener. */
	protected void setUp(ExportOptions runOptions) {
		progressListener = runOptions.getProgressListener();
	}

	public ExportOptions getExportOptions() {
		return options;
	}

	public ImportItem getItem() {
		return item;
	}

	/** The options the task's jobs read: its own. */
	public ExportOptions getOptions() {
		return options;
	}

	public void setSource(DataSource source) {
		this.source = source;
	}

	public File getSourceFile() {
		return options.getFile();
	}

	/** Where the output goes: the options' destination, else the source file (the output lies beside it). */
	public File getDestination() {
		return options.getDestination() != null ? options.getDestination() : getSourceFile();
	}

	/** The file the output was written to: named like the destination, with the output format's extension. */
	public File getOutputFile() {
		File destination = getDestination().getAbsoluteFile();
		return new File(destination.getParentFile(), org.apache.commons.io.FilenameUtils.getBaseName(destination.getName())
				+ ReportExporter.OUTPUT_FORMAT.getExtension());
	}

	/** Whether the run went without errors. */
	public boolean getOutputState() {
		return getErrorCount() == 0;
	}

	public ImportLog getReport() {
		return options.getLog();
	}

	public int getErrorCount() {
		return getReport().count(LogLevel.ERROR);
	}

	public int getWarningCount() {
		return getReport().count(LogLevel.WARN);
	}

	/** Reports how many nodes were read and how many lines were skipped. */
	protected void onParsed() {
		getReport().addInfo(importedCount + " read, " + skippedCount + " skipped: " + getSourceFile());
	}

	/** Reports the nodes and objects of the last job. */
	protected void refresh() {
		getReport().addInfo(capturedA + " nodes, " + capturedB + " objects");
	}

	/** Takes the item as the one the task imports. */
	protected void attach(ImportItem importItem) {
		this.item = importItem;
	}

	/** Adds the message to the report at the level (a LogLevel's value; INFO for one it does not name). */
	protected void log(String level, String message) {
		LogLevel known = LogLevel.INFO;
		for (LogLevel l : LogLevel.values()) {
			if (l.value().equals(level)) {
				known = l;
			}
		}
		getReport().add(known, message);
		Log.logger.log(org.apache.logging.log4j.Level.toLevel(known.name()), message);
	}

	/**
	 * The page tree of the import tree: a model for the root and for each node with children, an arrow for each leaf
	 * (for a flattened root all leaves lie directly below it), each with the node's attributes; the root model is
	 * labelled with the tag. Unless it is a dry run, the root model goes into a new document below the section.
	 */
	protected Model createPageTree(Context2 context, ImportResult root, Document3 section, int flags, boolean merge,
			boolean replace, ExportOptions runOptions, int pageState, boolean dryRun, String tag) {
		Model model = new Model(context);
		model.setName(root.getName(), false);
		model.setLabel(tag, false);
		root.getAttributes().forEach((key, value) -> model.setAttribute(key, value, false));
		List<ImportResult> children = root.getChildren();
		if (root.isFlattened()) {
			children = new ArrayList<>();
			for (ImportResult child : root.getChildren()) {
				collectLeaves(child, children);
			}
		}
		for (ImportResult child : children) {
			if (child.getChildren().isEmpty()) {
				ArrowHandle arrow = new ArrowHandle(context, runOptions.getOptions());
				arrow.setText(child.getName(), false);
				if (child instanceof ModelRoot) {
					arrow.setPriority(((ModelRoot) child).getPriority());
				}
				child.getAttributes().forEach((key, value) -> arrow.setAttribute(key, value, false));
				model.addArrow(arrow);
			} else {
				model.addChild(createPageTree(context, child, null, flags, merge, replace, runOptions, pageState, true, null));
			}
		}
		if (!dryRun) {
			Document3.create(section, merge, replace, runOptions.getOptions(), model);
		}
		return model;
	}

	private static void collectLeaves(ImportResult node, List<ImportResult> leaves) {
		if (node.getChildren().isEmpty()) {
			leaves.add(node);
		}
		for (ImportResult child : node.getChildren()) {
			collectLeaves(child, leaves);
		}
	}
}
