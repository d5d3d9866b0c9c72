package unnamed;

import org.jogamp.vecmath.Point3d;

/** A patch of image laid over a box of space: it covers the points in the box. */
public class PatchImage {
	private final BoundsBox box = new BoundsBox();

	public PatchImage(Point3d lower, Point3d upper) {
		box.add(lower);
		box.add(upper);
	}

	public BoundsBox getBox() {
		return box;
	}

	public boolean covers(double u, double v, double w) {
		return box.distanceTo(u, v, w) == 0;
	}
}
