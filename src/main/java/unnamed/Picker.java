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
}
