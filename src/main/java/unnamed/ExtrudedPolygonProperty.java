package unnamed;

/** The quantities of an extruded polygon: its height, its surface and base areas, its volume and its top vertices. */
public enum ExtrudedPolygonProperty implements Check {
	HEIGHT, AREA, AREAUV, VOLUME, TOP_VERTEX_TABLE
}
