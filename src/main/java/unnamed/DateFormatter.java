package unnamed;

public class DateFormatter {

	public static String format(java.util.Date date, String pattern) {
		return new java.text.SimpleDateFormat(pattern).format(date);
	}

	/** The time (milliseconds) as date and time in the user's locale. */
	public static String format(long millis) {
		return java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(millis));
	}

	public static java.util.Date now() {
		return new java.util.Date();
	}

	/** The date and time now, to the second, in ISO form. */
	public static String currentTimestamp() {
		return java.time.LocalDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
	}

	/** The time since the start (milliseconds) as hours:minutes:seconds. */
	public static String formatElapsed(long start) {
		return TimeFormat.format("", start);
	}

	/** The milliseconds since the start (milliseconds). */
	public static long elapsedMillis(long start) {
		return System.currentTimeMillis() - start;
	}
}
