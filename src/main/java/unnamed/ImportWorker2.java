package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/**
 * Runs import operations (ExportOptions, or plain Runnables) one after the other off the event thread; tells the
 * listener the percentage done with the file being read, and runs onDone on the event thread at the end.
 */
public class ImportWorker2 extends SwingWorker<Void, Object[]> {
	private final BiConsumer<Float, String> listener;
	private final Runnable onDone;
	@SuppressWarnings("rawtypes")
	private final List operations = new ArrayList<>();
	private ProgressListener progressListener;

	/** The progress window belongs to the caller: its listener fills it and its onDone closes it. */
	public ImportWorker2(Component parent, Flags2 progressDialog, BiConsumer<Float, String> listener, Runnable onDone) {
		this.listener = listener;
		this.onDone = onDone;
	}

	/** The operations to run; callers add to this list before execute(). */
	@SuppressWarnings("rawtypes")
	public List getOperations() {
		return operations;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	protected Void doInBackground() {
		int size = operations.size();
		for (int i = 0; i < size; i++) {
			Object operation = operations.get(i);
			String description = operation instanceof ExportOptions ? ((ExportOptions) operation).getFile().getName() : String.valueOf(operation);
			publish(new Object[] { 100f * i / size, description });
			if (operation instanceof ExportOptions) {
				((ExportOptions) operation).execute();
			} else if (operation instanceof Runnable) {
				((Runnable) operation).run();
			}
			float done = 100f * (i + 1) / size;
			if (progressListener != null) {
				progressListener.setProgress(done);
			}
			publish(new Object[] { done, description });
		}
		return null;
	}

	@Override
	protected void process(List<Object[]> chunks) {
		Object[] last = chunks.get(chunks.size() - 1);
		if (listener != null) {
			listener.accept((Float) last[0], (String) last[1]);
		}
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (InterruptedException | ExecutionException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		if (onDone != null) {
			onDone.run();
		}
	}
}
