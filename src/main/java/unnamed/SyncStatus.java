package unnamed;

/** How an entry of the import list stands against the list as it was saved last: new, changed since, or gone. */
public enum SyncStatus {
	NEW, OUTDATED, DELETED;

	public int index() {
		return ordinal();
	}
}
