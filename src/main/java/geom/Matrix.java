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

	/** The point moved by this transform (forward) or by its inverse. */
	public Vector33 transformPoint(org.jogamp.vecmath.Tuple3f point, boolean forward) {
		Vector33 p = new Vector33(point);
		(forward ? this : inverse()).transform(p);
		return p;
	}

	/** The direction turned by this transform (forward) or by its inverse; translation does not apply. */
	public Vector3 transformVector(org.jogamp.vecmath.Tuple3f vector, boolean forward) {
		Vector3 v = new Vector3(vector);
		(forward ? this : inverse()).transform(v);
		return v;
	}

	private Matrix inverse() {
		Matrix m = new Matrix(this);
		m.invert();
		return m;
	}
}
