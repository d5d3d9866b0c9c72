package unnamed;

import java.util.Arrays;
import java.util.List;

/** What a column row of a table holds: its report fields and the sessions they came from. */
public class ColumnData {

	// the names of the columns a popup is offered for; none unless set
	private static String[] names;

	// two of each, side by side; a slot stays null while nothing is in it
	private final List<ReportField> fields = Arrays.asList(new ReportField[2]);
	private final List<Session> sessions = Arrays.asList(new Session[2]);

	public static String[] getNames() {
		return names;
	}

	public List<ReportField> getFields() {
		return fields;
	}

	public List<Session> getSessions() {
		return sessions;
	}
}
