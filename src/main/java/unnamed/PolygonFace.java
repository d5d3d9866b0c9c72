package unnamed;

import geom.Point32;

import java.util.List;

/** A face of a polygon shape: its vertices, in order round it. */
public class PolygonFace {
	private final List<Point32> vertices;

	public PolygonFace(List<Point32> vertices) {
		this.vertices = vertices;
	}

	public List<Point32> getVertices() {
		return vertices;
	}
}
