package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;

/** Is told how far a task has come, in percent, with a message. */
public interface ProgressListener extends BiConsumer<Float, String>, MessageView {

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

	default void reportError(String message) {
		fail(message);
	}

	/** The task failed; the message says why. */
	default void fail(String message) {
		Log.logger.error(message);
	}

	default void fail(Throwable cause) {
		fail(Log.stackTrace(cause));
	}

	@Override
	default void error(String message) {
		fail(message);
	}

	default void warning(String message) {
		showWarning(message);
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

	// A listener that reports to the console or a window; one that does neither (the default) logs what it is given,
	// keeps no count, timer, lines or view.

	default void setTitle(String text) {
	}

	default void setSubtitle(String subtitle) {
	}

	default void logLine(String text) {
		Log.logger.info(text);
	}

	default void logInfo(String text) {
		Log.logger.info(text);
	}

	default void logPair(String key, String value) {
		Log.logger.info(key + ": " + value);
	}

	default boolean isVerbose() {
		return RuntimeFlags2.isVerbose();
	}

	default void printProgress() {
	}

	default void flushLogger() {
	}

	default HelpInfo getLogger() {
		return null;
	}

	default List<String> getLines() {
		return null;
	}

	default String getText() {
		return "";
	}

	default float getProgress() {
		return 0;
	}

	default void setCount(int count) {
	}

	default int getCount() {
		return 0;
	}

	default Owner2 getOwner() {
		return null;
	}

	default GaugeWidget getNothing() {
		return null;
	}

	default AbstractButton getButton() {
		return null;
	}

	default Component getComponent(Locator locator) {
		return null;
	}

	default void clearView() {
	}

	default void setHeaders(String[] headers) {
	}

	default void setRows(String[] rows) {
	}

	default void resetTimer() {
	}

	default long getStartTime() {
		return 0;
	}

	default long elapsedTime() {
		return 0;
	}
}
