package geom;

import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Tuple2d;

/** A point or size in a plane (x, y). */
public class PointStyle extends Point2d {

	private static final long serialVersionUID = 1L;

	public PointStyle(double x, double y) {
		super(x, y);
	}

	public PointStyle(Tuple2d t) {
		super(t);
	}
}
