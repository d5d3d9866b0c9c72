package unnamed;

/** The context work runs in; one is shared by the whole program. A task runs in one of its own, in the background. */
public class Context extends javax.swing.SwingWorker<Integer, Object> {
	private static final Context instance = new Context();

	public static Context getInstance() {
		return instance;
	}

	// the values this context works on, by name (e.g. the item a dialog was opened for)
	private final PropertyMap bindings = new PropertyMap();

	public PropertyMap getBindings() {
		return bindings;
	}

	// what LayoutSolver.generateShape works on: the point data, where to look, in which document's frame, whether to
	// replace, how many fit passes, the trace folder, what asked for it (SolverHints), the target document, the label pattern
	public java.util.List<SceneElement> items;
	public geom.Vector33 origin;
	public Options options;
	public boolean flag;
	public int depth;
	public java.nio.file.Path outputDir;
	public Object source;
	public Document3 document;
	public String label;

	// as a task: the gauge it shows its progress on, what runs when it starts and when it is done
	protected GaugeWidget progress;
	private Runnable statusCallback;
	private Runnable finishHandler;

	public Context() {
	}

	public Context(GaugeWidget progress) {
		this.progress = progress;
		addPropertyChangeListener(event -> {
			if ("progress".equals(event.getPropertyName()) && this.progress != null) {
				this.progress.setValue((Integer) event.getNewValue());
			} else if ("state".equals(event.getPropertyName()) && event.getNewValue() == StateValue.STARTED
					&& statusCallback != null) {
				statusCallback.run();
			}
		});
	}

	public GaugeWidget getGauge() {
		return progress;
	}

	/** The percentage the work had reached when a step began. */
	public int getBaseProgress() {
		return getProgress();
	}

	/** Shows how far the work has come, in percent (0 to 100). */
	public void reportProgress(float percent) {
		setProgress(Math.max(0, Math.min(100, Math.round(percent))));
	}

	/** Reports to the context's gauge, in percent. */
	public ProgressListener getListener() {
		return percentage -> {
			if (progress != null) {
				progress.setValue(Math.round(percentage));
			}
			return true;
		};
	}

	public void setStatusCallback(Runnable callback) {
		statusCallback = callback;
	}

	public void setFinishHandler(Runnable handler) {
		finishHandler = handler;
	}

	public void setOnComplete(Runnable handler) {
		setFinishHandler(handler);
	}

	/** The plain context does no work of its own. */
	@Override
	protected Integer doInBackground() throws Exception {
		return null;
	}

	@Override
	protected void done() {
		if (finishHandler != null) {
			finishHandler.run();
		}
	}
}
