package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A field of a report section: whether the report includes it, and the items it is about. */
public class ReportField implements Template {

	private final boolean included = true;
	private final List<Object> items = new ArrayList<>();

	public boolean isIncluded() {
		return included;
	}

	public List<Object> getItems() {
		return items;
	}

	/** The field's items. */
	@Override
	public java.util.stream.Stream<Object> getFields() {
		return items.stream();
	}

	/** A field takes new fields beside it. */
	@Override
	public boolean isEditable() {
		return true;
	}
}
