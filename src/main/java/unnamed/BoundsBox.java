package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** An axis-aligned box around some geometry; a new one is empty until something is added. */
public class BoundsBox extends Bounds {
	private final Point3d lower = new Point3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	private final Point3d upper = new Point3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	public static boolean isValid(BoundsBox box) {
		return box != null && box.lower.x <= box.upper.x && box.lower.y <= box.upper.y && box.lower.z <= box.upper.z;
	}

	/** Grows the box to hold the point. */
	public void add(Tuple3d point) {
		lower.set(Math.min(lower.x, point.x), Math.min(lower.y, point.y), Math.min(lower.z, point.z));
		upper.set(Math.max(upper.x, point.x), Math.max(upper.y, point.y), Math.max(upper.z, point.z));
	}

	public void add(org.jogamp.vecmath.Tuple3f point) {
		add(new Point3d(point));
	}

	public boolean isValid() {
		return isValid(this);
	}

	/** Whether the box meets the other one. */
	public boolean intersects(Bounds other) {
		return isValid(this) && Bounds.isValid(other) && lower.x <= other.getUpper().x && other.getLower().x <= upper.x
				&& lower.y <= other.getUpper().y && other.getLower().y <= upper.y && lower.z <= other.getUpper().z && other.getLower().z <= upper.z;
	}

	public void add(geom.Vector33 point) {
		add((Tuple3d) point);
	}

	/** Grows the box to hold the other one. */
	public void union(BoundsBox other) {
		if (isValid(other)) {
			add(other.lower);
			add(other.upper);
		}
	}

	/** This box moved by the offset. */
	public BoundsBox translate(Tuple3d offset) {
		BoundsBox moved = new BoundsBox();
		if (isValid(this)) {
			moved.lower.add(lower, offset);
			moved.upper.add(upper, offset);
		}
		return moved;
	}

	public Point3d getLower() {
		return lower;
	}

	public Point3d getUpper() {
		return upper;
	}

	/** The box around the points; empty for none. */
	public static BoundsBox of(java.util.List<geom.Point32> points) {
		BoundsBox box = new BoundsBox();
		if (points != null) {
			for (geom.Point32 p : points) {
				box.add(new Point3d(p));
			}
		}
		return box;
	}
}
