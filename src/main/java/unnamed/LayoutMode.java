package unnamed;

/** How a level view lays out its content. */
public enum LayoutMode {
	AUTOMATIC
}
