package unnamed;

import java.lang.management.ManagementFactory;
import java.text.DateFormat;
import java.util.Date;

/** Times of the running program. */
public class TimeFormat {

	/** When the program started, in milliseconds. */
	public static long startTime() {
		return ManagementFactory.getRuntimeMXBean().getStartTime();
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/** Notes in the log how long the program has run: at info level when asked, else at debug level. */
	public static void update(boolean info) {
		String text = format("", startTime());
		if (info) {
			Log.logger.info(text);
		} else {
			Log.logger.debug(text);
		}
	}

	/** The time as date and time in the user's locale. */
	public static String format(long millis) {
		return DateFormat.getDateTimeInstance().format(new Date(millis));
	}

	/** The label followed by the time gone by since the start, as hours:minutes:seconds. */
	public static String format(String label, long start) {
		long seconds = (System.currentTimeMillis() - start) / 1000;
		return label + String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
