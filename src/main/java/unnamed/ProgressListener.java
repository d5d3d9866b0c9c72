package unnamed;

import java.util.function.BiConsumer;

/** Is told how far a task has come, in percent, with a message. */
public interface ProgressListener extends BiConsumer<Float, String> {

	boolean setProgress(Float percentage);

	/** Progress with a message for the user. */
	@Override
	default void accept(Float percentage, String message) {
		setProgress(percentage);
	}

	default void report(float percentage) {
		setProgress(percentage);
	}

	/** The task is done; the message says how it went. */
	default void done(String message) {
		accept(100f, message);
	}

	/** The task failed; the message says why. */
	default void fail(String message) {
		Log.logger.error(message);
	}

	/** What the task as a whole is doing now. */
	default void setMessage(String message) {
		Log.logger.info(message);
	}

	/** What step of the task is being done now. */
	default void setDetail(String detail) {
		Log.logger.debug(detail);
	}

	/** The task starts or stops running. */
	default void setRunning(boolean running) {
		Log.logger.debug(running ? "task running" : "task stopped");
	}

	/** A listener for a part of the task: what it gets goes to the target, which maps it onto this task's scale. */
	default ProgressListener subListener(BiConsumer<Float, String> target) {
		ProgressListener parent = this;
		return new ProgressListener() {
			@Override
			public boolean setProgress(Float percentage) {
				target.accept(percentage, null);
				return true;
			}

			@Override
			public void accept(Float percentage, String message) {
				target.accept(percentage, message);
			}

			@Override
			public void fail(String message) {
				parent.fail(message);
			}
		};
	}

	/** Shows the user an error of the task. */
	default void showError(String message) {
		fail(message);
	}

	default void showFailure(String message, Throwable cause) {
		fail(message + "\n" + Log.stackTrace(cause));
	}

	default void showException(Exception e) {
		fail(Log.stackTrace(e));
	}

	default void showWarning(String message) {
		Log.logger.warn(message);
	}

	default void showStatus(String message) {
		setMessage(message);
	}

	// A TaskRunner runs tasks that report through this interface; a listener that is no task of its own (the
	// default) has nothing to run, never starts, and sends no task events.

	default void execute() {
	}

	default void cancel() {
	}

	default boolean isStarted() {
		return false;
	}

	default boolean isDone() {
		return false;
	}

	default boolean isCancelled() {
		return false;
	}

	/** The group of tasks it runs in; null: the runner's first group. */
	default String getGroupName() {
		return null;
	}

	default String getTaskName() {
		return toString();
	}

	default void addTaskListener(TaskListener listener) {
	}

	default void removeTaskListener(TaskListener listener) {
	}
}
