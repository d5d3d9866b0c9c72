package unnamed;

/** The keys of an entry's metadata. */
public enum MetaKeys {
	/** The path of the record file the entry is kept in. */
	FILE_PATH,
	/** Who made the entry. */
	CREATOR,
	/** The entry's code. */
	CODE
}
