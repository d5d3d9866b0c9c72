package unnamed;

/** Picking in a view by pixels. */
public class Picker {

	/**
	 * How many pixels the point (scene coordinates) shows away from the pixel (x, y) on the target; infinite when it
	 * does not show, or lies farther than the threshold.
	 */
	public static double pickDistance(int x, int y, double px, double py, double pz, CaptureTarget target, double threshold) {
		java.awt.geom.Point2D at = target != null ? target.project(new geom.Vector33(px, py, pz)) : null;
		if (at == null) {
			return Double.POSITIVE_INFINITY;
		}
		double d = at.distance(x, y);
		return d <= threshold ? d : Double.POSITIVE_INFINITY;
	}

	/** The index of the point (scene coordinates) shown nearest to the pixel (x, y), within the threshold; -1 if none is. */
	public static int findVertex(int x, int y, java.util.List<geom.Vector33> points, java.util.List<Boolean> skipped, CaptureTarget target, double threshold) {
		int best = -1;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (int i = 0; points != null && i < points.size(); i++) {
			if (skipped != null && i < skipped.size() && Boolean.TRUE.equals(skipped.get(i))) {
				continue;
			}
			geom.Vector33 p = points.get(i);
			double d = pickDistance(x, y, p.x, p.y, p.z, target, threshold);
			if (d < bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	/** How many pixels the point (taken by the transform, none: as it is) shows away from the pixel; infinite when it does not show. */
	public static double toPoint(geom.DoublePair pixel, geom.Vector33 point, geom.Matrix transform, CaptureTarget target) {
		geom.Vector33 p = MatrixUtil.transform(new geom.Vector33(point), transform);
		return pickDistance((int) Math.round(pixel.x), (int) Math.round(pixel.y), p.x, p.y, p.z, target, Double.POSITIVE_INFINITY);
	}

	/** The index of the point shown nearest to the pixel (x, y) within the threshold, and its distance in pixels; null if none is. */
	public static javafx.util.Pair<Integer, Double> findNearest(int x, int y, java.util.List<geom.Vector33> points, java.util.List<Boolean> skipped,
			CaptureTarget target, double threshold) {
		int index = findVertex(x, y, points, skipped, target, threshold);
		if (index < 0) {
			return null;
		}
		geom.Vector33 p = points.get(index);
		return new javafx.util.Pair<>(index, pickDistance(x, y, p.x, p.y, p.z, target, threshold));
	}
}
