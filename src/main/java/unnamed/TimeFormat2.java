package unnamed;

import java.text.DateFormat;

/** Date formats of the program. */
public class TimeFormat2 {

	/** The date and time format of the user's locale. */
	public static DateFormat getDateFormat() {
		return DateFormat.getDateTimeInstance();
	}

	/** The date in the given pattern. */
	public static String format(java.util.Date date, String pattern) {
		return new java.text.SimpleDateFormat(pattern).format(date);
	}
}
