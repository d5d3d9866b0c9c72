package unnamed;

/** A group of menu entries that can be shown opened out. */
public class GroupResult extends ResultEntry {
	private boolean expanded;

	public GroupResult(Messages text, String tooltip) {
		super(text, tooltip);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
