package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A menu entry that holds others: its text, its tool tip and its entries. */
public class ResultEntry implements Result {
	private final Messages text;
	private final String tooltip;
	private List<Result> entries = new ArrayList<>();

	public ResultEntry(Messages text, String tooltip) {
		this.text = text;
		this.tooltip = tooltip;
	}

	public Messages getText() {
		return text;
	}

	public String getTooltip() {
		return tooltip;
	}

	public List<Result> getEntries() {
		return entries;
	}

	public void setEntries(List<Result> entries) {
		this.entries = entries;
	}

	/** Whether the entry is done without showing: it holds no entries. */
	public boolean isComplete() {
		return entries.isEmpty();
	}
}
