package unnamed;

import java.util.Calendar;
import java.util.List;

/** The total of each book at the chosen time. */
public class SummaryReport extends ReportTableHolder {

	@Override
	protected void fill(List<Project2.Entry> entries, Calendar at) {
		addSums(entries, at.getTimeInMillis(), e -> e.book);
	}
}
