package unnamed;

/** How an item is drawn: the display settings a settings panel offers. */
public enum DisplayKind implements Check {
	COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D
}
