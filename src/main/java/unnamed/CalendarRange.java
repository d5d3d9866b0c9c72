package unnamed;

import java.util.Calendar;

/** A span of calendar time from a start to an end. */
public class CalendarRange {
	private final Calendar start;
	private final Calendar end;

	public CalendarRange(Calendar start, Calendar end) {
		this.start = start;
		this.end = end;
	}

	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}
}
