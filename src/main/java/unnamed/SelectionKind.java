package unnamed;

/** What part of a shape is selected. */
public enum SelectionKind {
	VERTEX, EDGE, FACE
}
