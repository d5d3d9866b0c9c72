package unnamed;

import geom.Matrix;
import geom.Vector32;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;

/** A coordinate frame: an origin and three unit axes; a new one is the world frame. */
public class FrameSet {
	private final Point3d position = new Point3d();
	private final Vector32 xAxis = new Vector32(1.0f, 0.0f, 0.0f);
	private final Vector32 yAxis = new Vector32(0.0f, 1.0f, 0.0f);
	private final Vector32 zAxis = new Vector32(0.0f, 0.0f, 1.0f);

	public Vector32 getXAxis() {
		return xAxis;
	}

	public Vector32 getYAxis() {
		return yAxis;
	}

	public Vector32 getZAxis() {
		return zAxis;
	}

	/** Takes origin and axes from a transform: its translation and its (normalised) rotation columns. */
	public void setMatrix(Matrix4d m) {
		position.set(m.m03, m.m13, m.m23);
		xAxis.set((float) m.m00, (float) m.m10, (float) m.m20);
		yAxis.set((float) m.m01, (float) m.m11, (float) m.m21);
		zAxis.set((float) m.m02, (float) m.m12, (float) m.m22);
		xAxis.normalize();
		yAxis.normalize();
		zAxis.normalize();
	}

	/** The transform from frame to world coordinates. */
	public Matrix getMatrix() {
		Matrix m = new Matrix();
		m.setIdentity();
		m.m00 = xAxis.x; m.m10 = xAxis.y; m.m20 = xAxis.z;
		m.m01 = yAxis.x; m.m11 = yAxis.y; m.m21 = yAxis.z;
		m.m02 = zAxis.x; m.m12 = zAxis.y; m.m22 = zAxis.z;
		m.m03 = position.x; m.m13 = position.y; m.m23 = position.z;
		return m;
	}

	public void setPosition(org.jogamp.vecmath.Tuple3d point) {
		position.set(point);
	}

	/** Turns the frame so that its x axis runs along x and its y axis along y (made square to x); z follows. */
	public void orient(geom.Vector3 x, geom.Vector3 y, boolean flipX, boolean flipY) {
		geom.Vector3 ax = new geom.Vector3(x);
		ax.normalize();
		geom.Vector3 az = new geom.Vector3();
		az.cross(ax, y);
		az.normalize();
		geom.Vector3 ay = new geom.Vector3();
		ay.cross(az, ax);
		if (flipX) {
			ax.negate();
		}
		if (flipY) {
			ay.negate();
		}
		if (flipX != flipY) {
			az.negate();
		}
		xAxis.set(ax);
		yAxis.set(ay);
		zAxis.set(az);
	}
}
