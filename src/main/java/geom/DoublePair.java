package geom;

import org.jogamp.vecmath.Point2d;

/** Two doubles: a point in a plane, a size, or a range from x to y. */
public class DoublePair extends Point2d {

	private static final long serialVersionUID = 1L;

	public DoublePair() {
	}

	public DoublePair(double x, double y) {
		super(x, y);
	}
}
