package unnamed;

/** Properties that every item has. */
public enum PropertyKey2 implements Check {
	NAME, COMMENT, TYPE_MS, CREATOR, DATE_CREATED, EXPORT
}
