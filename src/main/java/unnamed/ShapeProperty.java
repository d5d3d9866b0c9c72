package unnamed;

/** The quantities of a polygon shape: its parts, its area, its vertex count and its vertex table. */
public enum ShapeProperty implements Check {
	COMPONENTS, AREA, NUM_POINTS, VERTEX_TABLE
}
