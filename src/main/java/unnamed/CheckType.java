package unnamed;

/** What kind of value a field or check holds. */
public enum CheckType {
	POSITION3, PATH, STRING_LOG, LENGTH, ANGLE
}
