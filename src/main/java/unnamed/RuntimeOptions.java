package unnamed;

import geom.Vector3;
import geom.Vector33;

/** Where a drop on a view lands: the point under the mouse and the direction to it from the eye. */
public class RuntimeOptions {
	private final Vector33 point;
	private final Vector3 direction;

	public RuntimeOptions(Vector33 point, Vector3 direction) {
		this.point = point;
		this.direction = direction;
	}

	public Vector33 getPoint() {
		return point;
	}

	public Vector3 getDirection() {
		return direction;
	}
}
