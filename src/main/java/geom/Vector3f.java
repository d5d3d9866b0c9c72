package geom;

import org.jogamp.vecmath.Tuple3d;

/** A direction or offset in 3-D space, in single precision. */
public class Vector3f extends org.jogamp.vecmath.Vector3f {

	private static final long serialVersionUID = 1L;

	public Vector3f(Tuple3d t) {
		super(t);
	}
}
