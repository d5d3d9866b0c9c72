package unnamed;

import java.util.stream.Stream;

/** What a report is made from: its fields; an editable one takes new fields. */
public interface Template {

	Stream<Object> getFields();

	boolean isEditable();
}
