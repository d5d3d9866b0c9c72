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
}
