package unnamed;

import geom.Point32;
import geom.Vector33;

/** The vector helpers of AngleUtil2 under the name the item classes use, with distances and midpoints. */
public class GeometryUtil extends AngleUtil2 {

	public static geom.Vector3 toVector3(double x, double y, double z) {
		return new geom.Vector3(x, y, z);
	}

	public static double distance(Point32 a, Point32 b) {
		return a.distance(b);
	}

	public static Vector33 midpoint(Vector33 a, Vector33 b) {
		return new Vector33(0.5 * (a.x + b.x), 0.5 * (a.y + b.y), 0.5 * (a.z + b.z));
	}

	public static Point32 midpoint(Point32 a, Point32 b) {
		return new Point32(0.5f * (a.x + b.x), 0.5f * (a.y + b.y), 0.5f * (a.z + b.z));
	}
}
