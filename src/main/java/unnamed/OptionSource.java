package unnamed;

/** Where a field option comes from: given with the object, or added by the user. */
public enum OptionSource {
	PREDEFINED, USER_DEFINED
}
