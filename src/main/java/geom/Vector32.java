package geom;

import org.jogamp.vecmath.Vector3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A direction in 3-D space in single precision. */
public class Vector32 extends Vector3f implements Tuple32 {

	private static final long serialVersionUID = 1L;

	public Vector32() {
	}

	public Vector32(float x, float y, float z) {
		super(x, y, z);
	}

	public Vector32(Tuple3f t) {
		super(t);
	}

	public Vector32(Tuple3d t) {
		super(t);
	}
}
