package unnamed;

import geom.Point32;

/** The vector helpers of AngleUtil2 under the name the item classes use, with distances and midpoints. */
public class GeometryUtil extends AngleUtil2 {

	public static geom.Vector3 toVector3(double x, double y, double z) {
		return new geom.Vector3(x, y, z);
	}

	public static Point32 midpoint(Point32 a, Point32 b) {
		return new Point32(0.5f * (a.x + b.x), 0.5f * (a.y + b.y), 0.5f * (a.z + b.z));
	}

	/** The outline (convex hull, counter-clockwise) of the points. */
	public static java.util.List<geom.DoublePair> outline(java.util.List<geom.DoublePair> points) {
		java.util.List<geom.DoublePair> sorted = new java.util.ArrayList<>(points);
		sorted.sort((a, b) -> a.x != b.x ? Double.compare(a.x, b.x) : Double.compare(a.y, b.y));
		java.util.List<geom.DoublePair> hull = new java.util.ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			int start = hull.size();
			for (geom.DoublePair p : sorted) {
				while (hull.size() >= start + 2) {
					geom.DoublePair a = hull.get(hull.size() - 2);
					geom.DoublePair b = hull.get(hull.size() - 1);
					if ((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x) > 0) {
						break;
					}
					hull.remove(hull.size() - 1);
				}
				hull.add(p);
			}
			hull.remove(hull.size() - 1);
			java.util.Collections.reverse(sorted);
		}
		return hull;
	}
}
