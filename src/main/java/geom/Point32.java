package geom;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A position in 3-D space in single precision. */
public class Point32 extends Point3f {

	private static final long serialVersionUID = 1L;

	public Point32() {
	}

	public Point32(float x, float y, float z) {
		super(x, y, z);
	}

	public Point32(double x, double y, double z) {
		super((float) x, (float) y, (float) z);
	}

	public Point32(Tuple3f t) {
		super(t);
	}

	public Point32(Tuple3d t) {
		super(t);
	}
}
