package unnamed;

/** Times the operations whose messages are shown. */
public class Clock {

	/** Starts timing an operation; its view logs the outcome and the time it took. */
	public static MessageView start(String title, String text, Object owner) {
		long started = System.currentTimeMillis();
		return ok -> Log.logger.info(title + " " + text + " " + ok + " " + (System.currentTimeMillis() - started));
	}

	/** A progress listener that logs the title with each new percentage; start is the first value, below 0 for none. */
	public static ProgressListener createListener(Object owner, String title, Float start) {
		if (start >= 0) {
			Log.logger.info(title + " " + start);
		}
		return percentage -> {
			Log.logger.info(title + " " + percentage);
			return true;
		};
	}

	/** A progress listener for the operation with the given title and text, starting at the given percentage. */
	public static ProgressListener create(String title, String text, float start) {
		return createListener(null, title + " " + text, start);
	}
}
