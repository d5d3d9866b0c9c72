package unnamed;

import java.util.EventListener;

/** Is told what happens to background tasks: each step of a task, and the progress of a whole run. Each listener takes only the calls it cares about. */
public interface TaskListener extends EventListener {

	default void onTaskQueued(TaskEvent e) {
	}

	default void onTaskRetry(TaskEvent e) {
	}

	default void onTaskStarted(TaskEvent e) {
	}

	default void onTaskDone(TaskEvent e) {
	}

	default void onTaskCancelled(TaskEvent e) {
	}

	default void onTaskSkipped(TaskEvent e) {
	}

	default void onTaskError(TaskEvent e) {
	}

	/** A run of tasks moved on: its runner, event kind, result code, group index and progress are in the event's data. */
	default void onProgress(ProgressEvent e) {
	}
}
