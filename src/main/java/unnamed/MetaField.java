package unnamed;

/** Columns of a scan image read from its files and its placement. */
public enum MetaField implements Check {
	FILENAME, PATH, EXTENSION, TYPE, LEVEL, LINKED_LOCATOR, X, Y, Z, NORTH_ANGLE, COLOR
}
