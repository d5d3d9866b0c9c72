package unnamed;

/** How a view's panel is placed. */
public enum PanelPosition {
	STATIONNARY
}
