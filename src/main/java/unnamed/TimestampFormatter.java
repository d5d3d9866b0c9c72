/*
 * Formats the current time with the pattern the caller supplies, building a fresh SimpleDateFormat
 * on each call, so calls share no formatter state.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimestampFormatter {

    public static String formatTimestamp(String format) {
        // creating new DateFormatter
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // obtaining timestamp:
        Date date = new Date(System.currentTimeMillis());
        // formatting timestamp:
        return sdf.format(date);

    }
}
