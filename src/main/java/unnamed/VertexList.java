package unnamed;

import geom.Point32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import java.util.List;

/**
 * A flat polygon through its points (in order), as a surface: its normal follows the points' turn (reversed if asked);
 * points off the plane of the first three count as lying in it.
 */
public class VertexList implements SurfaceData {
	private final List<Point32> points;
	private final Vector3 normal;

	public VertexList(List<Point32> points, boolean reversed) {
		this.points = points;
		Vector3 n = VertexUtil.computeNormal(points);
		normal = n != null ? n : new Vector3();
		if (reversed) {
			normal.negate();
		}
	}

	@Override
	public boolean isValid() {
		return points != null && points.size() >= 3 && normal.lengthSquared() > 0.0;
	}

	/** The point's height over the polygon's plane (signed, along the normal). */
	private double height(double x, double y, double z) {
		Point32 o = points.get(0);
		return (x - o.x) * normal.x + (y - o.y) * normal.y + (z - o.z) * normal.z;
	}

	/** Whether the point, put down onto the plane, lies inside the polygon (even-odd rule in the plane). */
	public boolean contains(Vector33 p) {
		Vector3 u = new Vector3(points.get(1).x - points.get(0).x, points.get(1).y - points.get(0).y, points.get(1).z - points.get(0).z);
		u.normalize();
		Vector3 v = new Vector3();
		v.cross(normal, u);
		boolean inside = false;
		Point32 o = points.get(0);
		double px = (p.x - o.x) * u.x + (p.y - o.y) * u.y + (p.z - o.z) * u.z;
		double py = (p.x - o.x) * v.x + (p.y - o.y) * v.y + (p.z - o.z) * v.z;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			Point32 a = points.get(i);
			Point32 b = points.get(j);
			double ax = (a.x - o.x) * u.x + (a.y - o.y) * u.y + (a.z - o.z) * u.z;
			double ay = (a.x - o.x) * v.x + (a.y - o.y) * v.y + (a.z - o.z) * v.z;
			double bx = (b.x - o.x) * u.x + (b.y - o.y) * u.y + (b.z - o.z) * u.z;
			double by = (b.x - o.x) * v.x + (b.y - o.y) * v.y + (b.z - o.z) * v.z;
			if ((ay > py) != (by > py) && px < (bx - ax) * (py - ay) / (by - ay) + ax) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** How far the point lies from the polygon: from its plane above the inside, else from its nearest edge. */
	@Override
	public double distanceTo(double x, double y, double z) {
		double h = height(x, y, z);
		Vector33 p = new Vector33(x, y, z);
		if (contains(p)) {
			return Math.abs(h);
		}
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i < points.size(); i++) {
			Point32 a = points.get(i);
			Point32 b = points.get((i + 1) % points.size());
			Vector3 ab = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
			double t = ab.lengthSquared() == 0 ? 0 : ((x - a.x) * ab.x + (y - a.y) * ab.y + (z - a.z) * ab.z) / ab.lengthSquared();
			t = Math.max(0, Math.min(1, t));
			best = Math.min(best, p.distance(new Vector33(a.x + t * ab.x, a.y + t * ab.y, a.z + t * ab.z)));
		}
		return best;
	}

	/** Whether the polygon's box overlaps the query box. */
	@Override
	public boolean intersects(Bounds query) {
		BoundsBox own = BoundsBox.of(points);
		return isValid() && Bounds.isValid(query) && own.getLower().x <= query.getUpper().x && query.getLower().x <= own.getUpper().x
				&& own.getLower().y <= query.getUpper().y && query.getLower().y <= own.getUpper().y
				&& own.getLower().z <= query.getUpper().z && query.getLower().z <= own.getUpper().z;
	}

	/**
	 * Where the ray meets the polygon within the distance; null if it misses, or meets its back side while backFaces is
	 * not set.
	 */
	public HitResult intersect(Vector33 origin, Vector3 direction, boolean backFaces, double maxDistance) {
		if (!isValid()) {
			return null;
		}
		double along = normal.dot(direction);
		if (Math.abs(along) < 1.0e-12 || (!backFaces && along > 0.0)) {
			return null;
		}
		double t = -height(origin.x, origin.y, origin.z) / along;
		if (t < 0.0 || t > maxDistance) {
			return null;
		}
		Vector33 at = new Vector33(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
		return contains(at) ? new HitResult(at, t, new Vector32(normal)) : null;
	}
}
