package unnamed;

/** The kind of view an action or overlay belongs to. */
public enum ViewKind {
	UNKNOWN, ALL, POV, TOP_VIEW, VIEW3D, GROUP_BROWSER, EXPLORE
}
