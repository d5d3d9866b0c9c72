package unnamed;

import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.util.List;

/** The plane fitted to points: through their centre (origin), its normal (axisA), and the mean squared distance of the points from it. */
public class FitResult {
	public final Vector33 origin;
	public final Vector3 axisA;
	public final double residual;

	private FitResult(Vector33 origin, Vector3 axisA, double residual) {
		this.origin = origin;
		this.axisA = axisA;
		this.residual = residual;
	}

	/**
	 * Fits the plane to the outline (points in order round it; closed or not, the normal is the same); points farther
	 * than the tolerance from it count only as far as the tolerance. Fewer than three points, or points on a line, fit
	 * no plane (no origin).
	 */
	public static FitResult fit(List<Point32> points, double tolerance, boolean closed) {
		Vector3 normal = VertexUtil.computeNormal(points);
		if (normal == null) {
			return new FitResult(null, null, Double.POSITIVE_INFINITY);
		}
		Vector33 centre = new Vector33();
		for (Point32 p : points) {
			centre.add(new Vector33(p));
		}
		centre.scale(1.0 / points.size());
		double sum = 0.0;
		for (Point32 p : points) {
			double d = Math.min(Math.abs((p.x - centre.x) * normal.x + (p.y - centre.y) * normal.y + (p.z - centre.z) * normal.z), tolerance);
			sum += d * d;
		}
		return new FitResult(centre, normal, sum / points.size());
	}
}
