package unnamed;

import geom.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

/**
 * Reads an import's source, a page tree file (see LoadResult), into a tree of nodes; each leaf gets an arrow object,
 * placed by the job's matrix and numbered in reading order. Submitted, the job commits the objects of the tree.
 */
public class ImportJob {
	/** A root with one child is replaced by that child. */
	public static boolean pullUpOnlyChild;
	public static boolean debugEnabled;

	public Context2 context;
	/** The number of pages (nodes with children) read. */
	public int pageState;
	private Options options;
	private final ProgressListener progress;
	private ExportOptions source;
	private Matrix matrix = new Matrix();
	private ImportResult root;
	private DataSource sink;
	private BiConsumer<Long, Long> listener = ImporterBase.defaultListener;
	private File destination;
	private long stateA;
	private long stateB;

	public ImportJob(Context2 context, Options options, boolean limited, boolean events, boolean transform,
			ProgressListener progress) {
		this.context = context;
		this.options = options;
		this.progress = progress;
	}

	/** A job that reads the file of the options. */
	public ImportJob(Context2 context, Options options, boolean limited, boolean events, boolean transform,
			ExportOptions source) {
		this(context, options, limited, events, transform, source.getProgressListener());
		this.source = source;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	public void setSink(DataSource sink) {
		this.sink = sink;
	}

	public void setListener(BiConsumer<Long, Long> listener) {
		this.listener = listener;
	}

	/** Where the import's output goes; its folder must exist. */
	public void setDestination(File destination) throws FileNotFoundException {
		File folder = destination.getAbsoluteFile().getParentFile();
		if (folder == null || !folder.isDirectory()) {
			throw new FileNotFoundException(String.valueOf(folder));
		}
		this.destination = destination;
	}

	public void load(String path) throws IOException {
		LoadResult result = new LoadResult(new ImportLog());
		result.setProgressListener(progress);
		result.load(new File(path));
		ImportResult top = result.getRoot();
		top.setName(org.apache.commons.io.FilenameUtils.getBaseName(path));
		if (pullUpOnlyChild && top.getChildren().size() == 1) {
			ImportResult only = top.getChild(0);
			only.detachFrom(top);
			top = only;
		}
		long[] count = new long[1];
		pageState = 0;
		top.forEach(node -> {
			if (!node.getChildren().isEmpty()) {
				pageState++;
				return;
			}
			ArrowHandle arrow = new ArrowHandle(context, options);
			arrow.setId(++count[0]);
			arrow.setName(node.getName(), false);
			arrow.setText(node.getName(), false);
			arrow.applyTransform(matrix, node.getAttributes(), false, false, false);
			node.getEvents().add(arrow);
		});
		root = top;
	}

	/** The tree read; a job on an options' file reads it first. Null when it could not be read. */
	public ImportResult getRoot() {
		if (root == null && source != null) {
			try {
				load(source.getFile().getPath());
			} catch (IOException e) {
				Log.logger.error(Log.format(e));
			}
		}
		return root;
	}

	/** Commits the objects of the tree in the executor, telling the listener how many nodes of how many are done. */
	public Future<Boolean> submit(ImportResult tree, ExecutorService executor) {
		long[] total = new long[1];
		tree.forEach(node -> total[0]++);
		return executor.submit(() -> {
			tree.forEach(node -> {
				for (ChangeEvent2 event : node.getEvents()) {
					event.commit();
					stateB++;
				}
				listener.accept(++stateA, total[0]);
			});
			return true;
		});
	}

	/** The nodes done. */
	public long getStateA() {
		return stateA;
	}

	/** The objects committed. */
	public long getStateB() {
		return stateB;
	}
}
