package unnamed;

/** The properties a group keeps about the file it was imported from. */
public enum ItemKeys {
	MODIFICATION_TIME, REVISION, TIMESTAMP
}
