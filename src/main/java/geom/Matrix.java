package geom;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform matrix; a new one is the identity. */
public class Matrix extends Matrix4d {

	private static final long serialVersionUID = 1L;

	public Matrix() {
		setIdentity();
	}

	public Matrix(Matrix4d m) {
		super(m);
	}

	public Matrix(org.jogamp.vecmath.Matrix4f m) {
		super(m);
	}
}
