package unnamed;

import geom.Point32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import java.nio.ByteBuffer;
import java.util.ArrayList;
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
		if (contains(new Vector33(x, y, z))) {
			return Math.abs(height(x, y, z));
		}
		return distanceToEdges(x, y, z);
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

	/** The indices of the points that lie in the plane of the first three that span one (within AngleUtil2.MIN_LENGTH). */
	public List<Integer> getCoplanarIndices() {
		List<Integer> indices = new ArrayList<>();
		Vector3 n = firstNormal();
		for (int i = 0; n != null && i < points.size(); i++) {
			Point32 p = points.get(i);
			Point32 o = points.get(0);
			if (Math.abs((p.x - o.x) * n.x + (p.y - o.y) * n.y + (p.z - o.z) * n.z) <= AngleUtil2.MIN_LENGTH) {
				indices.add(i);
			}
		}
		return indices;
	}

	/** The unit normal of the first three points that do not lie on a line; null if there are none. */
	private Vector3 firstNormal() {
		for (int i = 1; points != null && i + 1 < points.size(); i++) {
			Point32 o = points.get(0);
			Vector3 n = new Vector3();
			n.cross(new Vector3(points.get(i).x - o.x, points.get(i).y - o.y, points.get(i).z - o.z),
					new Vector3(points.get(i + 1).x - o.x, points.get(i + 1).y - o.y, points.get(i + 1).z - o.z));
			if (n.lengthSquared() > 1.0e-18) {
				n.normalize();
				return n;
			}
		}
		return null;
	}

	/** The polygon's frame: at its first point, x along its first edge, z its normal; null while it spans no plane. */
	public FrameSet getFrame() {
		if (!isValid()) {
			return null;
		}
		FrameSet frame = new FrameSet();
		frame.setOrigin(points.get(0));
		Vector3 x = new Vector3(points.get(1).x - points.get(0).x, points.get(1).y - points.get(0).y, points.get(1).z - points.get(0).z);
		Vector3 y = new Vector3();
		y.cross(normal, x);
		frame.setAxes(x, y, false, false);
		return frame;
	}

	/** The length of edge i (from point i to the next). */
	public double getEdgeLength(int i) {
		return points.get(i).distance(points.get((i + 1) % points.size()));
	}

	/** How far the point, put down onto the plane, lies from the polygon's nearest edge. */
	public double distanceToEdge(double x, double y, double z) {
		double h = height(x, y, z);
		return distanceToEdges(x - h * normal.x, y - h * normal.y, z - h * normal.z);
	}

	private double distanceToEdges(double x, double y, double z) {
		Vector33 p = new Vector33(x, y, z);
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

	public boolean contains(double x, double y, double z) {
		return isValid() && contains(new Vector33(x, y, z));
	}

	/** Writes the point count, then x, y, z of each point. */
	public static void write(ByteBuffer out, List<Point32> points) {
		out.putInt(points.size());
		for (Point32 p : points) {
			out.putFloat(p.x);
			out.putFloat(p.y);
			out.putFloat(p.z);
		}
	}

	/** The point of the polygon's edges (closed: also from the last point to the first) nearest to the point, with the edge's index; null without edges. */
	public static HitResult findEdge(Vector33 point, List<Point32> points, boolean closed) {
		if (point == null || points == null || points.size() < 2) {
			return null;
		}
		HitResult best = null;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (int i = 0; i < points.size() - (closed ? 0 : 1); i++) {
			Point32 a = points.get(i);
			Point32 b = points.get((i + 1) % points.size());
			Vector3 ab = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
			double t = ab.lengthSquared() == 0 ? 0
					: ((point.x - a.x) * ab.x + (point.y - a.y) * ab.y + (point.z - a.z) * ab.z) / ab.lengthSquared();
			t = Math.max(0, Math.min(1, t));
			Vector33 on = new Vector33(a.x + t * ab.x, a.y + t * ab.y, a.z + t * ab.z);
			if (on.distance(point) < bestDistance) {
				bestDistance = on.distance(point);
				best = new HitResult(on, i);
			}
		}
		return best;
	}
}
