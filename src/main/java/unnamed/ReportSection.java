package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A section of a report: whether the report includes it, and its fields. */
public class ReportSection {

	private final boolean included = true;
	private final List<Object> fields = new ArrayList<>();

	public boolean isIncluded() {
		return included;
	}

	public List<Object> getFields() {
		return fields;
	}
}
