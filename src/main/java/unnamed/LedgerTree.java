package unnamed;

import java.util.Calendar;
import java.util.List;

/** The books of the ledger, each with its entries up to the chosen time. */
public class LedgerTree extends ReportTableHolder {

	@Override
	protected void fill(List<Project2.Entry> entries, Calendar at) {
		addGroups(entries, at.getTimeInMillis(), e -> e.book);
	}
}
