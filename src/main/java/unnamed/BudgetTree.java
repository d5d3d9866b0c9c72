package unnamed;

import java.util.Calendar;
import java.util.List;

/** The budgets, each with the entries charged to it up to the chosen time. */
public class BudgetTree extends ReportTableHolder {

	@Override
	protected void fill(List<Project2.Entry> entries, Calendar at) {
		addGroups(entries, at.getTimeInMillis(), e -> e.budget);
	}
}
