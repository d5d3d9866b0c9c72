package unnamed;

/** Where a spec comes from. */
public enum SpecKind {
	USER_DEFINED
}
