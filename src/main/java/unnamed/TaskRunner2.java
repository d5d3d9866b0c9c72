package unnamed;

import javax.swing.SwingWorker;

/**
 * Imports one file (ImportItem) in the background. Its result is the group of the project that holds the target
 * document, once the file was taken in; null if it was not.
 */
public class TaskRunner2 extends SwingWorker<Container3, Void> {
	private final ImportItem item;
	private Runnable onDone;
	private Container3 result;

	public TaskRunner2(ImportItem item) {
		this.item = item;
	}

	/** Runs when the import is done, on the event thread. */
	public void onDone(Runnable action) {
		onDone = action;
	}

	@Override
	protected Container3 doInBackground() {
		if (item.getProgressListener() != null) {
			item.getProgressListener().setProgress(0f);
		}
		return item.execute() ? Project.getCurrent().getProjectData().find(item.getDocument()) : null;
	}

	@Override
	protected void done() {
		try {
			result = get();
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		if (onDone != null) {
			onDone.run();
		}
	}

	/** The import was done by its caller: the gauge shows it finished. */
	public void complete() {
		if (item.getProgressListener() != null) {
			item.getProgressListener().setProgress(100f);
		}
	}

	/** The import failed: the reason goes to the log and to the progress listener. */
	public void fail(String message) {
		Log.logger.error(message);
		if (item.getProgressListener() != null) {
			item.getProgressListener().fail(message);
		}
	}

	public Container3 getResult() {
		return result;
	}
}
