package unnamed;

/** Columns every locator shows: its ID and its status (Location). */
public enum FixedColumn implements Check {
	LOC_ID, LOC_STATUS
}
