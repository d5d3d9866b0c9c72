package unnamed;

/** Actions on selected items, and the counts that a selection reports. */
public enum ActionKind implements Check {
	UNKNOWN, SHOW, HIDE, ISOLATE, LOCATE, DELETE, COUNTSELECTED, COUNTIMPACTED;

	/** The tool tip of the action's menu group: none. */
	public String getTooltip() {
		return null;
	}
}
