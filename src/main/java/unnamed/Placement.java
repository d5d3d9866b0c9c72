package unnamed;

import geom.Matrix;
import geom.Rotation;
import geom.Vector3;

/** Where a view is placed: its transform, handed out in parts. */
public class Placement {

	private final Matrix matrix;

	public Placement(Matrix matrix) {
		this.matrix = matrix != null ? new Matrix(matrix) : new Matrix();
	}

	/**
	 * Puts the parts of the transform into the holders given: its translation, its rotation, the same rotation as
	 * angles (radians) about x, y and z, and its scale in each axis. A null holder is skipped.
	 */
	public void apply(Vector3 translation, Rotation rotation, Vector3 angles, Vector3 scale) {
		if (translation != null) {
			matrix.get(translation);
		}
		double size = matrix.getScale();
		if (rotation != null) {
			matrix.get(rotation);
		}
		if (angles != null) {
			org.jogamp.vecmath.Matrix3d r = new org.jogamp.vecmath.Matrix3d();
			matrix.getRotationScale(r);
			if (size != 0.0) {
				r.mul(1.0 / size);
			}
			angles.x = Math.atan2(r.m21, r.m22);
			angles.y = Math.asin(Math.max(-1.0, Math.min(1.0, -r.m20)));
			angles.z = Math.atan2(r.m10, r.m00);
		}
		if (scale != null) {
			scale.set(size, size, size);
		}
	}
}
