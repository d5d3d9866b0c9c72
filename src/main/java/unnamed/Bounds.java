package unnamed;

import geom.Point32;
import geom.Vector33;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

/** An axis-aligned box, empty until it gets corners. */
public class Bounds {
	private final Point3d lower = new Point3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	private final Point3d upper = new Point3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	public static boolean isValid(Bounds box) {
		if (box == null) {
			return false;
		}
		Point3d lo = box.getLower();
		Point3d up = box.getUpper();
		return lo.x <= up.x && lo.y <= up.y && lo.z <= up.z;
	}

	public Point3d getLower() {
		return lower;
	}

	public Point3d getUpper() {
		return upper;
	}

	public Vector33 getCenter() {
		Vector33 c = new Vector33();
		c.interpolate(getLower(), getUpper(), 0.5);
		return c;
	}

	/** The eight corners; withCenter adds the centre as a ninth point. */
	public List<Point32> getCorners(boolean withCenter) {
		List<Point32> corners = new ArrayList<>();
		Point3d lo = getLower();
		Point3d up = getUpper();
		for (int i = 0; i < 8; i++) {
			corners.add(new Point32((float) ((i & 1) == 0 ? lo.x : up.x), (float) ((i & 2) == 0 ? lo.y : up.y), (float) ((i & 4) == 0 ? lo.z : up.z)));
		}
		if (withCenter) {
			corners.add(new Point32(getCenter()));
		}
		return corners;
	}

	/** The frame the box is measured in (null: world coordinates). */
	private FrameSet frame;

	public Bounds() {
	}

	/** An empty box whose points are taken in the frame's coordinates. */
	public Bounds(FrameSet frame) {
		this.frame = frame;
	}

	/** The box, in the scene frame's coordinates, of the width x height rectangle of the work frame; null without frames. */
	public static Bounds of(FrameSet work, FrameSet scene, double width, double height) {
		if (work == null || scene == null) {
			return null;
		}
		Bounds box = new Bounds(scene);
		box.add(work.sample(0.0, 0.0, 0.0, width, height));
		return box;
	}

	/** Grows the box to hold the points. */
	public void add(List<?> points) {
		if (points == null) {
			return;
		}
		for (Object o : points) {
			Vector33 p = o instanceof FileEntry2 ? new Vector33(((FileEntry2) o).getX(), ((FileEntry2) o).getY(), ((FileEntry2) o).getZ())
					: new Vector33((Point32) o);
			Vector33 q = frame != null ? frame.toLocal(p) : p;
			getLower().set(Math.min(getLower().x, q.x), Math.min(getLower().y, q.y), Math.min(getLower().z, q.z));
			getUpper().set(Math.max(getUpper().x, q.x), Math.max(getUpper().y, q.y), Math.max(getUpper().z, q.z));
		}
	}

	/** Grows the box to hold the point. */
	public void add(geom.Coordinate point) {
		add(java.util.Collections.singletonList(new Point32((float) point.getX(), (float) point.getY(), (float) point.getZ())));
	}

	/** Whether the box holds more than a point. */
	public static boolean hasExtent(Bounds box) {
		return isValid(box) && !box.getLower().equals(box.getUpper());
	}

	public boolean hasPoints() {
		return isValid(this);
	}

	/** The lowest corner, as a new point. */
	public Vector33 getMin() {
		return new Vector33(getLower());
	}

	public Vector33 getMax() {
		return new Vector33(getUpper());
	}

	/** Grows the box to hold the point. */
	public void include(geom.Coordinate point) {
		extend(point.getX(), point.getY(), point.getZ());
	}

	/** How far the point lies from the box: 0 inside it. */
	public double distanceTo(double x, double y, double z) {
		double dx = Math.max(0.0, Math.max(getLower().x - x, x - getUpper().x));
		double dy = Math.max(0.0, Math.max(getLower().y - y, y - getUpper().y));
		double dz = Math.max(0.0, Math.max(getLower().z - z, z - getUpper().z));
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The extent along x. */
	public double getWidth() {
		return hasPoints() ? getUpper().x - getLower().x : 0.0;
	}

	/** The extent along y. */
	public double getHeight() {
		return hasPoints() ? getUpper().y - getLower().y : 0.0;
	}

	/** The extent along z. */
	public double getDepth() {
		return hasPoints() ? getUpper().z - getLower().z : 0.0;
	}

	public Point32[] corners(boolean withCenter) {
		return getCorners(withCenter).toArray(new Point32[0]);
	}

	/** Grows the box to hold the other box. */
	public void include(Bounds other) {
		if (!isValid(other)) {
			return;
		}
		getLower().set(Math.min(getLower().x, other.getLower().x), Math.min(getLower().y, other.getLower().y), Math.min(getLower().z, other.getLower().z));
		getUpper().set(Math.max(getUpper().x, other.getUpper().x), Math.max(getUpper().y, other.getUpper().y), Math.max(getUpper().z, other.getUpper().z));
	}

	/** Grows the box to hold the entries' points. */
	public void includeAll(List<FileEntry2> entries) {
		for (FileEntry2 e : entries) {
			extend(e.getX(), e.getY(), e.getZ());
		}
	}

	/** Grows the box to hold the point. */
	public void extend(double x, double y, double z) {
		getLower().set(Math.min(getLower().x, x), Math.min(getLower().y, y), Math.min(getLower().z, z));
		getUpper().set(Math.max(getUpper().x, x), Math.max(getUpper().y, y), Math.max(getUpper().z, z));
	}

	/** Whether the box spans a volume: it extends along each axis. */
	public boolean isMatrix() {
		return hasPoints() && getUpper().x > getLower().x && getUpper().y > getLower().y && getUpper().z > getLower().z;
	}
}
