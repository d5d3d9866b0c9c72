package unnamed;

import geom.Point2;

import java.util.ArrayList;
import java.util.List;

/** Points on circles. */
public class CirclePoints {

	/** n points evenly spread on the unit circle, counter-clockwise from (1, 0). */
	public static List<Point2> unitCircle(int n) {
		List<Point2> points = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			double angle = 2 * Math.PI * i / n;
			points.add(new Point2(Math.cos(angle), Math.sin(angle)));
		}
		return points;
	}

	/** The centre of the circle through the three points (in their plane); null when they lie on a line. */
	public static geom.Vector33 circumcenter(geom.Point32 a, geom.Point32 b, geom.Point32 c) {
		geom.Vector3 ab = new geom.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		geom.Vector3 ac = new geom.Vector3(c.x - a.x, c.y - a.y, c.z - a.z);
		geom.Vector3 n = new geom.Vector3();
		n.cross(ab, ac);
		double n2 = n.lengthSquared();
		if (n2 < 1.0e-18) {
			return null;
		}
		geom.Vector3 u = new geom.Vector3();
		u.cross(n, ab);
		u.scale(ac.lengthSquared());
		geom.Vector3 v = new geom.Vector3();
		v.cross(ac, n);
		v.scale(ab.lengthSquared());
		u.add(v);
		u.scale(1.0 / (2.0 * n2));
		return new geom.Vector33(a.x + u.x, a.y + u.y, a.z + u.z);
	}

	/** How far (x, y) lies from the circle of the radius round (cx, cy): negative inside it. */
	public static double circleDistance(double x, double y, double cx, double cy, double radius) {
		return Math.hypot(x - cx, y - cy) - radius;
	}
}
