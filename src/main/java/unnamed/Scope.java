package unnamed;

/** How far a group's change is told: globally, to the whole program's observers as well as to its document's. */
public enum Scope {
	globally
}
