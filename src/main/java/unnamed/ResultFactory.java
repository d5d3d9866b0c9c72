package unnamed;

import java.util.List;

/** Makes menu groups. */
public final class ResultFactory {

	private ResultFactory() {
	}

	/** A group with the text and tool tip, and no entries yet. */
	public static ResultEntry create(Messages text, String tooltip) {
		return new GroupResult(text, tooltip);
	}

	/** Adds the items at the end of the entries. */
	public static void addItems(List<Result> entries, List<Result> items) {
		entries.addAll(items);
	}
}
