package unnamed;

/** Switches of an item that a settings panel offers as check boxes. */
public enum PropertyMode implements Check {
	TRANPARENCY, PROPAGATE
}
