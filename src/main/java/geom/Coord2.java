package geom;

import org.jogamp.vecmath.Point2d;

/** A point of a plane, in its x-y coordinates. */
public class Coord2 extends Point2d {
	private static final long serialVersionUID = 1L;

	public Coord2(double x, double y) {
		super(x, y);
	}
}
