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
}
