package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/** Builds the processing of a project's items for the view that shows them: one task per item, run by a TaskRunner. */
public class SceneBuilder {

	private ViewContext view;

	public void setView(ViewContext view) {
		this.view = view;
	}

	public ViewContext getView() {
		return view;
	}

	/**
	 * A runner of one task per item: each applies the item's settings (the defaults where it has none) and
	 * recalculates it, in the background; a task that fails adds the item and the error to the report.
	 *
	 * @return null when there is no item
	 */
	public TaskRunner createTask(List<FailedSource> items, List<PropertyMap> settings, String workspace,
			PropertyMap defaults, HelpInfo report) {
		if (items.isEmpty()) {
			return null;
		}
		List<ProgressListener> tasks = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			tasks.add(new ItemTask(items.get(i), i < settings.size() ? settings.get(i) : defaults, report));
		}
		return new TaskRunner(tasks, null, 1);
	}

	/** Applies an item's settings and recalculates it. */
	static class ItemTask implements ProgressListener {
		private final FailedSource item;
		private final PropertyMap settings;
		private final HelpInfo report;
		private final EventListenerList listeners = new EventListenerList();
		private volatile boolean started;
		private volatile boolean done;
		private volatile boolean cancelled;

		ItemTask(FailedSource item, PropertyMap settings, HelpInfo report) {
			this.item = item;
			this.settings = settings;
			this.report = report;
		}

		@Override
		public boolean setProgress(Float percentage) {
			return !cancelled;
		}

		@Override
		public void execute() {
			started = true;
			new Thread(() -> {
				TaskEvent event = new TaskEvent(this, new PropertyMap());
				for (TaskListener l : listeners.getListeners(TaskListener.class)) {
					l.onTaskStarted(event);
				}
				try {
					if (!cancelled) {
						item.applySettings(settings, false);
						item.recalculate();
					}
				} catch (RuntimeException e) {
					Log.logger.error(Log.stackTrace(e));
					if (report != null) {
						report.add(getTaskName(), e.toString());
					}
					for (TaskListener l : listeners.getListeners(TaskListener.class)) {
						l.onTaskError(event);
					}
					return;
				}
				done = !cancelled;
				for (TaskListener l : listeners.getListeners(TaskListener.class)) {
					if (cancelled) {
						l.onTaskCancelled(event);
					} else {
						l.onTaskDone(event);
					}
				}
			}).start();
		}

		@Override
		public void cancel() {
			cancelled = true;
		}

		@Override
		public boolean isStarted() {
			return started;
		}

		@Override
		public boolean isDone() {
			return done;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public String getTaskName() {
			return item.getName();
		}

		@Override
		public void addTaskListener(TaskListener listener) {
			listeners.add(TaskListener.class, listener);
		}

		@Override
		public void removeTaskListener(TaskListener listener) {
			listeners.remove(TaskListener.class, listener);
		}
	}
}
