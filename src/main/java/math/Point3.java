package math;

import geom.Coordinate;

import org.jogamp.vecmath.Point3d;

/** A position in 3-D space. */
public class Point3 extends Point3d implements Coordinate {

	private static final long serialVersionUID = 1L;

	public Point3() {
	}

	public Point3(double x, double y, double z) {
		super(x, y, z);
	}
}
