package unnamed;

/** Whether a record's file holds what the program holds of it. */
public enum SyncState {
	UP_TO_DATE, MODIFIED
}
