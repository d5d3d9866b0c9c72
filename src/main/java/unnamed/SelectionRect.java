package unnamed;

import geom.Vector33;

import java.util.List;

/** A rectangle dragged in a view, in the view's (projected) x-y coordinates. */
public class SelectionRect {
	private final double minX;
	private final double minY;
	private final double maxX;
	private final double maxY;

	public SelectionRect(double x0, double y0, double x1, double y1) {
		minX = Math.min(x0, x1);
		minY = Math.min(y0, y1);
		maxX = Math.max(x0, x1);
		maxY = Math.max(y0, y1);
	}

	public boolean contains(Vector33 p) {
		return p.x >= minX && p.x <= maxX && p.y >= minY && p.y <= maxY;
	}

	/** Whether any of the points (all of them, unless any is set) lies in the rectangle. */
	public boolean containsAny(List<Vector33> points, boolean any) {
		if (points == null || points.isEmpty()) {
			return false;
		}
		for (Vector33 p : points) {
			if (contains(p) == any) {
				return any;
			}
		}
		return !any;
	}

	/** Whether the segment from a to b crosses the rectangle. */
	public boolean crossesSegment(Vector33 a, Vector33 b) {
		if (contains(a) || contains(b)) {
			return true;
		}
		double[][] edges = { { minX, minY, maxX, minY }, { maxX, minY, maxX, maxY }, { maxX, maxY, minX, maxY }, { minX, maxY, minX, minY } };
		for (double[] e : edges) {
			if (java.awt.geom.Line2D.linesIntersect(a.x, a.y, b.x, b.y, e[0], e[1], e[2], e[3])) {
				return true;
			}
		}
		return false;
	}
}
