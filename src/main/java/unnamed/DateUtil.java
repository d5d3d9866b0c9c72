package unnamed;

import java.util.concurrent.TimeUnit;

/** Time helpers of the chart. */
public class DateUtil {

	/** The chart's zoom step for the unit: 2 for milliseconds up to 6 for days. */
	public static int toUnitCount(TimeUnit unit) {
		return unit.ordinal();
	}
}
