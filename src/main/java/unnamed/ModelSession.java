package unnamed;

import geom.Vector3;
import geom.Vector33;

import org.jogamp.vecmath.Point3d;

/** The 3-D scene of a project's model, for picking: the objects of the records of its item collection. */
public class ModelSession {
	private final ItemCollection items;

	public ModelSession(ItemCollection items) {
		this.items = items;
	}

	/**
	 * Where the ray from the origin first hits the box of one of the scene's objects, each box grown by boxPercent of
	 * its size on every side; null when it hits none. The other arguments (the view's scale and zoom, the pick's
	 * filters and masks) narrow a pick made on screen; a pick along a ray does without them.
	 */
	public HitResult pick(Vector33 origin, Vector3 ray, double pixelsPerMeter, double zoom, float boxPercent,
			boolean visibleOnly, int first, int count, Object filter, boolean snap, Object view, Object mask,
			Object exclude, Object result) {
		HitResult nearest = null;
		for (Model record : items.getItems()) {
			for (ChangeEvent2 object : record.getObjects()) {
				BoundsBox box = object.getBounds();
				double t = BoundsBox.isValid(box) ? hit(origin, ray, box, boxPercent) : Double.NaN;
				if (t >= 0 && (nearest == null || t < nearest.getDistance())) {
					Vector33 point = new Vector33(origin);
					point.scaleAdd(t, ray, origin);
					nearest = new HitResult(point, t, null);
				}
			}
		}
		return nearest;
	}

	/** How far along the ray it enters the grown box (0 from inside); NaN if it misses it. */
	private static double hit(Vector33 origin, Vector3 ray, BoundsBox box, float grow) {
		double[] o = { origin.x, origin.y, origin.z };
		double[] d = { ray.x, ray.y, ray.z };
		Point3d lo = box.getLower();
		Point3d up = box.getUpper();
		double[] min = { lo.x, lo.y, lo.z };
		double[] max = { up.x, up.y, up.z };
		double near = 0;
		double far = Double.POSITIVE_INFINITY;
		for (int axis = 0; axis < 3; axis++) {
			double pad = (max[axis] - min[axis]) * grow;
			double a = (min[axis] - pad - o[axis]) / d[axis];
			double b = (max[axis] + pad - o[axis]) / d[axis];
			if (d[axis] == 0) {
				if (o[axis] < min[axis] - pad || o[axis] > max[axis] + pad) {
					return Double.NaN;
				}
				continue;
			}
			near = Math.max(near, Math.min(a, b));
			far = Math.min(far, Math.max(a, b));
		}
		return near <= far ? near : Double.NaN;
	}
}
