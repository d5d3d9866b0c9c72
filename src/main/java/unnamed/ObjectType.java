package unnamed;

/** The kind of a placed object. */
public enum ObjectType {
	STRUCTURE
}
