package unnamed;

/** The kinds of view panel. */
public enum PanelKind {
	POV
}
