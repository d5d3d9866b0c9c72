package unnamed;

import geom.Vector3;
import geom.Vector33;

/** Where a ray hit something: the point, how far along the ray it lies, and the normal of what was hit (null if none). */
public class HitResult {
	private Vector33 point;
	private final double distance;
	private final Vector3 normal;

	public HitResult(Vector33 point, double distance, Vector3 normal) {
		this.point = point;
		this.distance = distance;
		this.normal = normal;
	}

	public Vector33 getPoint() {
		return point;
	}

	public void setPoint(Vector33 point) {
		this.point = point;
	}

	public double getDistance() {
		return distance;
	}

	public Vector3 getNormal() {
		return normal;
	}
}
