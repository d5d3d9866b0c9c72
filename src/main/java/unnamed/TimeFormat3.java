package unnamed;

import java.util.concurrent.TimeUnit;

/** The units a duration is shown in. */
public class TimeFormat3 {

	/** The largest unit of which the duration holds at least one (milliseconds for less than a second). */
	public static TimeUnit largestTimeUnit(long millis) {
		for (TimeUnit unit : new TimeUnit[] { TimeUnit.DAYS, TimeUnit.HOURS, TimeUnit.MINUTES, TimeUnit.SECONDS }) {
			if (millis >= unit.toMillis(1)) {
				return unit;
			}
		}
		return TimeUnit.MILLISECONDS;
	}
}
