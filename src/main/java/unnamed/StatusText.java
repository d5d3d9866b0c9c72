package unnamed;

/** The states a record's status text names. */
public enum StatusText {
	Pending, Validated
}
