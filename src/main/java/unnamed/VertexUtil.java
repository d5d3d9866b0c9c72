package unnamed;

import geom.Point32;
import geom.Vector3;

import java.util.List;

/** Helpers for lists of vertices. */
public class VertexUtil {

	/** The unit normal of the polygon through the points (Newell's method), null when they span no area. */
	public static Vector3 computeNormal(List<Point32> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		Vector3 n = new Vector3();
		for (int i = 0; i < points.size(); i++) {
			Point32 a = points.get(i);
			Point32 b = points.get((i + 1) % points.size());
			n.x += ((double) a.y - b.y) * ((double) a.z + b.z);
			n.y += ((double) a.z - b.z) * ((double) a.x + b.x);
			n.z += ((double) a.x - b.x) * ((double) a.y + b.y);
		}
		if (n.lengthSquared() < 1.0E-24) {
			return null;
		}
		n.normalize();
		return n;
	}

	/** The points in reverse order, starting from the one at the index. */
	public static List<Point32> reverse(List<Point32> points, int start) {
		List<Point32> reversed = new java.util.ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			reversed.add(points.get(Math.floorMod(start - i, points.size())));
		}
		return reversed;
	}
}
