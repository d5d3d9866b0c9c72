package unnamed;

/** Actions on selected items, and the counts that a selection reports. */
public enum ActionKind implements Check {
	UNKNOWN, LOCATE, DELETE, COUNTSELECTED, COUNTIMPACTED
}
