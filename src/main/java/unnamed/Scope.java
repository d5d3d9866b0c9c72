package unnamed;

/** How far a change is told: globally, to the whole program's observers as well as to its document's. */
public enum Scope {
	globally,
	/** Told as a change of the last-modified date only. */
	datelastmodified
}
