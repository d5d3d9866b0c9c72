package unnamed;

/** Whether a row of an option table may be changed and removed. */
public enum EditState {
	ENABLED, DISABLED
}
