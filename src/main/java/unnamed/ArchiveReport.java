package unnamed;

import java.util.Calendar;
import java.util.List;

/** The entries of the years before the chosen one, by year. */
public class ArchiveReport extends ReportTableHolder {

	@Override
	protected void fill(List<Project2.Entry> entries, Calendar at) {
		Calendar year = Calendar.getInstance();
		year.clear();
		year.set(Calendar.YEAR, at.get(Calendar.YEAR));
		addGroups(entries, year.getTimeInMillis() - 1, e -> {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(e.time);
			return String.valueOf(c.get(Calendar.YEAR));
		});
	}
}
