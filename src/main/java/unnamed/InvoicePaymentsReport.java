package unnamed;

import java.util.Calendar;
import java.util.List;

/** The payments (entries that take money out) up to the chosen time, by account. */
public class InvoicePaymentsReport extends ReportTableHolder {

	@Override
	protected void fill(List<Project2.Entry> entries, Calendar at) {
		addGroups(entries.stream().filter(e -> e.amount < 0).toList(), at.getTimeInMillis(), e -> e.account);
	}
}
