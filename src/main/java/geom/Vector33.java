package geom;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A position in 3-D space. */
public class Vector33 extends Point3d implements Measurable, Coordinate {

	private static final long serialVersionUID = 1L;

	public Vector33() {
	}

	public Vector33(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector33(Tuple3d t) {
		super(t);
	}

	public Vector33(Tuple3f t) {
		super(t);
	}

	public Vector33(double[] p) {
		super(p);
	}
}
