package unnamed;

import java.util.Calendar;
import java.util.List;

/** The accounts, each with the entries booked on it up to the chosen time. */
public class AccountTree extends ReportTableHolder {

	@Override
	protected void fill(List<Project2.Entry> entries, Calendar at) {
		addGroups(entries, at.getTimeInMillis(), e -> e.account);
	}
}
