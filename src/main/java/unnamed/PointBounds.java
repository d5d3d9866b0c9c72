package unnamed;

import geom.Vector33;

/** The bounds of a picked point: the point itself. */
public class PointBounds {
	private final Vector33 point;

	public PointBounds(Vector33 point) {
		this.point = point;
	}

	public Vector33 getCenter() {
		return point;
	}
}
