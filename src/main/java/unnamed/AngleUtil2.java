package unnamed;

import geom.Matrix;
import geom.Point32;
import geom.Tuple32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

/** Vector helpers for the 3D overlays and transforms. */
public class AngleUtil2 {

	/** The point a pose turns about unless another is set: the origin. */
	public static Vector3 getDefaultPivot() {
		return new Vector3();
	}

	public static Vector32 cross(Vector32 a, Vector32 b) {
		Vector32 result = new Vector32();
		result.cross(a, b);
		return result;
	}

	/** The offset from a to b. */
	public static Vector32 direction(Point32 a, Point32 b) {
		return new Vector32(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The unit vector pointing from a to b. */
	public static Vector32 normalBetween(Point32 a, Point32 b) {
		Vector32 normal = direction(a, b);
		normal.normalize();
		return normal;
	}

	public static double dot(Tuple32 a, Tuple32 b) {
		return (double) a.getX() * b.getX() + (double) a.getY() * b.getY() + (double) a.getZ() * b.getZ();
	}

	public static double dotProduct(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	public static Vector32 defaultXAxis() {
		return new Vector32(1.0f, 0.0f, 0.0f);
	}

	public static Vector32 defaultYAxis() {
		return new Vector32(0.0f, 1.0f, 0.0f);
	}

	/** The point moved the distance along the axis (a new point). */
	public static Vector33 rotate(Vector33 point, Vector32 axis, double distance) {
		return new Vector33(point.x + axis.x * distance, point.y + axis.y * distance, point.z + axis.z * distance);
	}

	public static Vector32 defaultZAxis() {
		return new Vector32(0.0f, 0.0f, 1.0f);
	}

	/** The vector from a to b. */
	public static Vector3 between(geom.Coordinate a, geom.Coordinate b) {
		return new Vector3(b.getX() - a.getX(), b.getY() - a.getY(), b.getZ() - a.getZ());
	}

	/** a - b, or null where the two points are the same. */
	public static Vector3 nonZeroDifference(float ax, float ay, float az, float bx, float by, float bz) {
		Vector3 d = new Vector3((double) ax - bx, (double) ay - by, (double) az - bz);
		return d.lengthSquared() == 0.0 ? null : d;
	}

	/** The angle (0 to pi/2, radians) between the line from a to b and the axis. */
	public static double axisAngle(float ax, float ay, float az, float bx, float by, float bz, float dx, float dy, float dz) {
		Vector3 line = new Vector3((double) bx - ax, (double) by - ay, (double) bz - az);
		Vector3 axis = new Vector3(dx, dy, dz);
		if (line.lengthSquared() == 0.0 || axis.lengthSquared() == 0.0) {
			return Math.PI / 2;
		}
		double angle = line.angle(axis);
		return angle > Math.PI / 2 ? Math.PI - angle : angle;
	}

	/** Parameter on line (q, dq) of its point closest to line (p, dp); for parallel lines the foot of p. */
	private static double closestParameter(double px, double py, double pz, double dpx, double dpy, double dpz,
			double qx, double qy, double qz, double dqx, double dqy, double dqz) {
		double wx = qx - px, wy = qy - py, wz = qz - pz;
		double a = dotProduct(dpx, dpy, dpz, dpx, dpy, dpz);
		double b = dotProduct(dpx, dpy, dpz, dqx, dqy, dqz);
		double c = dotProduct(dqx, dqy, dqz, dqx, dqy, dqz);
		double d = dotProduct(dpx, dpy, dpz, wx, wy, wz);
		double e = dotProduct(dqx, dqy, dqz, wx, wy, wz);
		double denominator = a * c - b * b;
		if (c == 0.0) {
			return 0.0;
		}
		if (Math.abs(denominator) < 1e-12 * Math.max(1.0, a * c)) {
			return -e / c;
		}
		return (a * e - b * d) / -denominator;
	}

	/** The point of line (q, dq) closest to line (p, dp); for parallel lines the foot of p on it. */
	public static Vector33 closestPoint(Point32 p, Vector32 dp, Point32 q, Vector32 dq) {
		double s = closestParameter(p.x, p.y, p.z, dp.x, dp.y, dp.z, q.x, q.y, q.z, dq.x, dq.y, dq.z);
		return new Vector33(q.x + s * dq.x, q.y + s * dq.y, q.z + s * dq.z);
	}

	/** The point of line (q, dq) closest to line (p, dp); for parallel lines the foot of p on it. */
	public static Vector33 closestPointOnLine(Vector33 p, Vector32 dp, Point32 q, Vector32 dq) {
		double s = closestParameter(p.x, p.y, p.z, dp.x, dp.y, dp.z, q.x, q.y, q.z, dq.x, dq.y, dq.z);
		return new Vector33(q.x + s * dq.x, q.y + s * dq.y, q.z + s * dq.z);
	}

	/** The point of line (p, dp) closest to line (q, dq); for parallel lines the foot of q on it. */
	public static Vector33 closestPointBetweenLines(Point32 p, Vector3 dp, Vector33 q, Vector3 dq) {
		double s = closestParameter(q.x, q.y, q.z, dq.x, dq.y, dq.z, p.x, p.y, p.z, dp.x, dp.y, dp.z);
		return new Vector33(p.x + s * dp.x, p.y + s * dp.y, p.z + s * dp.z);
	}

	/** The foot of point on the line (origin, direction); with forwardOnly, not behind the origin. */
	public static Vector33 projectToLine(Vector33 point, Point32 origin, Vector3 direction, boolean forwardOnly) {
		double length = direction.lengthSquared();
		double s = length == 0.0 ? 0.0
				: dotProduct(point.x - origin.x, point.y - origin.y, point.z - origin.z, direction.x, direction.y, direction.z) / length;
		if (forwardOnly && s < 0.0) {
			s = 0.0;
		}
		return new Vector33(origin.x + s * direction.x, origin.y + s * direction.y, origin.z + s * direction.z);
	}

	/** point - base, or null where the two are the same. */
	public static Vector3 offsetIfDistinct(Point32 base, Vector33 point) {
		Vector3 d = new Vector3(point.x - base.x, point.y - base.y, point.z - base.z);
		return d.lengthSquared() == 0.0 ? null : d;
	}

	/** point + factor * offset. */
	public static Vector33 addScaled(Vector33 point, Vector3 offset, double factor) {
		return new Vector33(point.x + factor * offset.x, point.y + factor * offset.y, point.z + factor * offset.z);
	}

	/** The foot of point on the plane through origin with the given normal; with forwardOnly, only a point in front of the plane moves. */
	public static Point32 projectToPlane(Point32 point, Point32 origin, Vector32 normal, boolean forwardOnly) {
		double length = dotProduct(normal.x, normal.y, normal.z, normal.x, normal.y, normal.z);
		double s = length == 0.0 ? 0.0
				: dotProduct(point.x - origin.x, point.y - origin.y, point.z - origin.z, normal.x, normal.y, normal.z) / length;
		if (forwardOnly && s < 0.0) {
			s = 0.0;
		}
		return new Point32((float) (point.x - s * normal.x), (float) (point.y - s * normal.y), (float) (point.z - s * normal.z));
	}

	/** The value rounded to micro units, which drops float noise before it is written. */
	public static double round(double value) {
		return Math.round(value * 1e6) / 1e6;
	}

	public static Vector3 cross(Vector3 a, Vector3 b) {
		Vector3 result = new Vector3();
		result.cross(a, b);
		return result;
	}

	/** The unit vector across both. */
	public static Vector3 crossNormal(Vector32 a, Vector3 b) {
		Vector3 result = cross(new Vector3(a), b);
		if (result.lengthSquared() > 0.0) {
			result.normalize();
		}
		return result;
	}

	public static double dot(geom.Tuple3 a, geom.Tuple3 b) {
		return dotProduct(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
	}

	public static double distanceSquared(geom.Measurable a, geom.Measurable b) {
		return dotProduct(a.getX() - b.getX(), a.getY() - b.getY(), a.getZ() - b.getZ(), a.getX() - b.getX(),
				a.getY() - b.getY(), a.getZ() - b.getZ());
	}

	/**
	 * Where the line (p, dp) meets the line (q, dq): the middle of their closest points; null for parallel lines, and,
	 * with forwardOnly, for a meeting behind p or q.
	 */
	public static Vector33 intersectLines(Vector33 p, Vector3 dp, Vector33 q, Vector3 dq, boolean forwardOnly) {
		Vector3 across = cross(dp, dq);
		if (across.lengthSquared() <= 1e-12 * dp.lengthSquared() * dq.lengthSquared()) {
			return null;
		}
		double s = closestParameter(q.x, q.y, q.z, dq.x, dq.y, dq.z, p.x, p.y, p.z, dp.x, dp.y, dp.z);
		double t = closestParameter(p.x, p.y, p.z, dp.x, dp.y, dp.z, q.x, q.y, q.z, dq.x, dq.y, dq.z);
		if (forwardOnly && (s < 0 || t < 0)) {
			return null;
		}
		return new Vector33((p.x + s * dp.x + q.x + t * dq.x) / 2, (p.y + s * dp.y + q.y + t * dq.y) / 2,
				(p.z + s * dp.z + q.z + t * dq.z) / 2);
	}

	/** The point moved by distance along the direction. */
	public static Vector33 rotate(Vector33 point, org.jogamp.vecmath.Tuple3d direction, double distance) {
		return new Vector33(point.x + distance * direction.x, point.y + distance * direction.y, point.z + distance * direction.z);
	}

	public static Vector33 midpoint(Vector33 a, Vector33 b) {
		return new Vector33((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** a - b, as a float vector. */
	public static Vector32 difference(Vector33 a, org.jogamp.vecmath.Tuple3f b) {
		return new Vector32((float) (a.x - b.x), (float) (a.y - b.y), (float) (a.z - b.z));
	}

	public static double dot(double ax, double ay, double az, double bx, double by, double bz) {
		return dotProduct(ax, ay, az, bx, by, bz);
	}

	/** The direction from point a to point b; null where the two are the same. */
	public static Vector3 cross(Vector33 a, Vector33 b) {
		Vector3 d = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		return d.lengthSquared() == 0.0 ? null : d;
	}

	/** Whether the two directions are within the cosine limit of each other (either way round if unsigned). */
	public static boolean isClose(Vector3 a, Vector3 b, double cosLimit, boolean unsigned) {
		double lengths = a.length() * b.length();
		if (lengths == 0.0) {
			return a.lengthSquared() == b.lengthSquared();
		}
		double cos = a.dot(b) / lengths;
		return (unsigned ? Math.abs(cos) : cos) >= cosLimit;
	}

	public static double distance(geom.Measurable a, geom.Measurable b) {
		double dx = a.getX() - b.getX();
		double dy = a.getY() - b.getY();
		double dz = a.getZ() - b.getZ();
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The normal of the floor: up. */
	public static Vector32 getFloorNormal() {
		return new Vector32(0.0f, 1.0f, 0.0f);
	}

	/** The point moved by the offset. */
	public static Vector33 offset(geom.Coordinate point, geom.Tuple3 offset) {
		return new Vector33(point.getX() + offset.getX(), point.getY() + offset.getY(), point.getZ() + offset.getZ());
	}

	/** The unit vector from a to b. */
	public static Vector3 direction(Vector33 a, Vector33 b) {
		Vector3 d = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		d.normalize();
		return d;
	}

	/** The up direction of the scene (the floor normal). */
	public static Vector3 up() {
		return new Vector3(getFloorNormal());
	}

	/** The view transform of an eye looking along the direction: the view looks down -z, up is +y. */
	public static Matrix lookAt(Vector33 eye, Vector3 up, Vector3 direction) {
		Vector3 f = new Vector3(direction);
		f.normalize();
		Vector3 s = cross(f, up);
		s.normalize();
		Vector3 u = cross(s, f);
		Matrix m = new Matrix();
		m.setRow(0, s.x, s.y, s.z, -s.dot(new Vector3(eye)));
		m.setRow(1, u.x, u.y, u.z, -u.dot(new Vector3(eye)));
		m.setRow(2, -f.x, -f.y, -f.z, f.dot(new Vector3(eye)));
		m.setRow(3, 0, 0, 0, 1);
		return m;
	}

	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}

	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	/** Where the line through a and b meets the plane through the point with the normal; null when it runs along the plane. */
	public static Vector33 intersectPlane(Point32 point, Vector3 normal, Vector33 a, Vector33 b) {
		Vector3 d = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		double along = normal.dot(d);
		if (Math.abs(along) < 1.0e-12) {
			return null;
		}
		double t = (normal.x * (point.x - a.x) + normal.y * (point.y - a.y) + normal.z * (point.z - a.z)) / along;
		return new Vector33(a.x + t * d.x, a.y + t * d.y, a.z + t * d.z);
	}

	/** The vector without its part along the normal; with keepLength set, scaled back to its length. */
	public static Vector3 projectOntoPlane(Vector32 v, Vector3 normal, boolean keepLength) {
		Vector3 n = new Vector3(normal);
		n.normalize();
		Vector3 p = new Vector3(v);
		double length = p.length();
		p.scaleAdd(-p.dot(n), n, p);
		if (keepLength && p.length() > 0.0) {
			p.scale(length / p.length());
		}
		return p;
	}

	/** The point put down onto the plane through from with the normal, then carried from there to the other origin; null without a normal. */
	public static Vector33 alignPoint(Vector3 normal, Vector33 from, Point32 point, Vector33 to) {
		if (normal == null) {
			return null;
		}
		Vector3 n = new Vector3(normal);
		n.normalize();
		double h = (point.x - from.x) * n.x + (point.y - from.y) * n.y + (point.z - from.z) * n.z;
		return new Vector33(point.x - h * n.x + to.x - from.x, point.y - h * n.y + to.y - from.y, point.z - h * n.z + to.z - from.z);
	}

	/** The shortest length the polygon shapes keep apart: shorter edges and heights count as none. */
	public static final double MIN_LENGTH = 1.0e-4;

	/** The point moved by distance along the direction. */
	public static Point32 offset(Point32 point, Vector32 direction, double distance) {
		return new Point32(point.x + distance * direction.x, point.y + distance * direction.y, point.z + distance * direction.z);
	}

	public static Vector33 translate(Vector33 point, Vector32 direction, double distance) {
		return rotate(point, direction, distance);
	}

	public static double dot(Vector3 a, Tuple32 b) {
		return a.x * b.getX() + a.y * b.getY() + a.z * b.getZ();
	}

	public static double distance(Point32 a, Point32 b) {
		return a.distance(b);
	}

	/** Where the ray from origin along direction meets the plane through the point with the normal; null when it runs along it. */
	private static Vector33 rayPlane(double px, double py, double pz, Vector32 n, double ox, double oy, double oz, double dx, double dy, double dz) {
		double along = n.x * dx + n.y * dy + n.z * dz;
		if (Math.abs(along) < 1.0e-12) {
			return null;
		}
		double t = (n.x * (px - ox) + n.y * (py - oy) + n.z * (pz - oz)) / along;
		return new Vector33(ox + t * dx, oy + t * dy, oz + t * dz);
	}

	public static Vector33 intersectPlane(Point32 point, Vector32 normal, Vector33 origin, Vector3 direction) {
		return rayPlane(point.x, point.y, point.z, normal, origin.x, origin.y, origin.z, direction.x, direction.y, direction.z);
	}

	public static Vector33 intersectPlane(Point32 point, Vector32 normal, Point32 origin, Vector32 direction) {
		return rayPlane(point.x, point.y, point.z, normal, origin.x, origin.y, origin.z, direction.x, direction.y, direction.z);
	}

	/** As above, for a plane point given in double precision; null without one. */
	public static Vector33 intersectPlane(Vector33 point, Vector32 normal, Point32 origin, Vector32 direction) {
		return point == null ? null : rayPlane(point.x, point.y, point.z, normal, origin.x, origin.y, origin.z, direction.x, direction.y, direction.z);
	}

	/** The point of line (q, dq) closest to line (p, dp); with forwardOnly, not before q. */
	public static Vector33 closestPoint(Point32 p, Vector32 dp, Point32 q, Vector32 dq, boolean forwardOnly) {
		return closestPoint(p, dp, new Vector33(q), dq, forwardOnly);
	}

	/** As above, for q given in double precision; null without one. */
	public static Vector33 closestPoint(Point32 p, Vector32 dp, Vector33 q, Vector32 dq, boolean forwardOnly) {
		if (q == null) {
			return null;
		}
		double s = closestParameter(p.x, p.y, p.z, dp.x, dp.y, dp.z, q.x, q.y, q.z, dq.x, dq.y, dq.z);
		s = forwardOnly ? Math.max(0.0, s) : s;
		return new Vector33(q.x + s * dq.x, q.y + s * dq.y, q.z + s * dq.z);
	}

	/** How far (px, py, pz) lies from the plane through (x, y, z) with the normal (nx, ny, nz). */
	public static double distanceToPlane(double px, double py, double pz, float x, float y, float z, float nx, float ny, float nz) {
		double length = Math.sqrt((double) nx * nx + (double) ny * ny + (double) nz * nz);
		return length == 0.0 ? 0.0 : Math.abs((px - x) * nx + (py - y) * ny + (pz - z) * nz) / length;
	}
}
