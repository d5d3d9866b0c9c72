package unnamed;

import geom.Matrix;
import geom.Vector33;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/** Finds which edge or face of an item's outline lies under a pixel of a view. */
public class PickSupport {

	private static Point2D[] project(List<Vector33> points, Matrix transform, CaptureTarget target) {
		Point2D[] pixels = new Point2D[points.size()];
		for (int i = 0; i < pixels.length; i++) {
			Vector33 p = new Vector33(points.get(i));
			if (transform != null) {
				transform.transform(p);
			}
			pixels[i] = target.project(p);
		}
		return pixels;
	}

	/** The index of the outline edge (i to i+1) within threshold pixels of (x, y), the nearest one; -1 for none. */
	public static int findEdge(int x, int y, List<Vector33> points, Matrix transform, boolean closed, CaptureTarget target, double threshold) {
		if (points == null || points.size() < 2 || target == null) {
			return -1;
		}
		Point2D[] pixels = project(points, transform, target);
		int edges = closed ? pixels.length : pixels.length - 1;
		int best = -1;
		double bestDistance = threshold;
		for (int i = 0; i < edges; i++) {
			Point2D a = pixels[i];
			Point2D b = pixels[(i + 1) % pixels.length];
			if (a == null || b == null) {
				continue;
			}
			double d = Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), x, y);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	/** 0 when (x, y) lies inside the outline (or within threshold pixels of it), -1 otherwise. */
	public static int findFace(int x, int y, List<Vector33> points, Matrix transform, CaptureTarget target, double threshold) {
		if (points == null || points.size() < 3 || target == null) {
			return -1;
		}
		Point2D[] pixels = project(points, transform, target);
		Path2D.Double outline = new Path2D.Double();
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == null) {
				return -1;
			}
			if (i == 0) {
				outline.moveTo(pixels[i].getX(), pixels[i].getY());
			} else {
				outline.lineTo(pixels[i].getX(), pixels[i].getY());
			}
		}
		outline.closePath();
		if (outline.contains(x, y)) {
			return 0;
		}
		return findEdge(x, y, points, transform, true, target, threshold) >= 0 ? 0 : -1;
	}
}
