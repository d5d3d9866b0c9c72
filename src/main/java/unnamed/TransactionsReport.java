package unnamed;

import java.util.Calendar;
import java.util.List;

/** The entries made on the chosen day, up to the chosen time. */
public class TransactionsReport extends ReportTableHolder {

	@Override
	protected void fill(List<Project2.Entry> entries, Calendar at) {
		Calendar day = (Calendar) at.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		for (Project2.Entry e : entries)
			if (e.time >= day.getTimeInMillis() && e.time <= at.getTimeInMillis())
				root.add(new TreeNode(e));
	}
}
