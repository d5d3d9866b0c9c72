package unnamed;

/** The order a tree's nodes are visited in. */
public enum TraversalOrder {
	DEPTH_FIRST, LEVEL_BY_LEVEL
}
