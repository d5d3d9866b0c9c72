package unnamed;

import geom.Vector33;

/** A point of an item's axis found by tracing one of its sections. */
public class PathHit {
	private final Vector33 vertex;

	public PathHit(Vector33 vertex) {
		this.vertex = vertex;
	}

	public Vector33 vertex() {
		return vertex;
	}
}
