package geom;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 transform matrix in single precision; a new one is the identity. */
public class Matrix4 extends Matrix4f {

	private static final long serialVersionUID = 1L;

	public Matrix4() {
		setIdentity();
	}

	public Matrix4(Matrix4f m) {
		super(m);
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}

	/** Puts the rotation part of this matrix into q. */
	public void getRotationScale(org.jogamp.vecmath.Quat4d q) {
		org.jogamp.vecmath.Quat4f r = new org.jogamp.vecmath.Quat4f();
		get(r);
		q.set(r);
	}

	/** This transform in double precision; with inverse set, its inverse. */
	public Matrix getMatrix(boolean inverse) {
		Matrix m = new Matrix(this);
		if (inverse) {
			m.invert();
		}
		return m;
	}
}
