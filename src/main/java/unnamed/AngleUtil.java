package unnamed;

import geom.Matrix;
import geom.Matrix4;

import java.io.DataOutputStream;
import java.io.IOException;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

/** Transform helpers: identity, products and writing a matrix. */
public class AngleUtil {

	/**
	 * A pose: turned by spin degrees about the z axis through the pivot p and scaled there by s, then moved by the
	 * offset t from the position c.
	 */
	public static Matrix buildTransform(double tx, double ty, double tz, double spin, double px, double py, double pz,
			float cx, float cy, float cz, double sx, double sy, double sz) {
		Matrix pose = new Matrix();
		pose.setTranslation(new Vector3d(cx + tx + px, cy + ty + py, cz + tz + pz));
		Matrix turn = new Matrix();
		turn.rotZ(Math.toRadians(spin));
		pose.mul(turn);
		Matrix scale = new Matrix();
		scale.m00 = sx;
		scale.m11 = sy;
		scale.m22 = sz;
		pose.mul(scale);
		Matrix back = new Matrix();
		back.setTranslation(new Vector3d(-px, -py, -pz));
		pose.mul(back);
		return pose;
	}

	/** The matrix whose columns are the given axes and whose translation is the origin. */
	public static Matrix createMatrix(geom.Vector33 origin, geom.Vector3 xAxis, geom.Vector3 yAxis, geom.Vector3 zAxis) {
		Matrix m = new Matrix();
		m.setColumn(0, xAxis.x, xAxis.y, xAxis.z, 0);
		m.setColumn(1, yAxis.x, yAxis.y, yAxis.z, 0);
		m.setColumn(2, zAxis.x, zAxis.y, zAxis.z, 0);
		m.setColumn(3, origin.x, origin.y, origin.z, 1);
		return m;
	}

	/** The rotation that turns the coordinate axes into the given axes, as axis and angle; null if they are no rotation. */
	public static AxisAngle4d fromVectors(Vector3d xAxis, Vector3d yAxis, Vector3d zAxis) {
		Matrix3d m = new Matrix3d();
		m.setColumn(0, xAxis);
		m.setColumn(1, yAxis);
		m.setColumn(2, zAxis);
		if (Math.abs(m.determinant() - 1) > 1e-3) {
			return null;
		}
		AxisAngle4d result = new AxisAngle4d();
		result.set(m);
		return result;
	}

	/** Adds the vector to the matrix's translation. */
	public static void translate(Matrix matrix, geom.Measurable vector) {
		matrix.m03 += vector.getX();
		matrix.m13 += vector.getY();
		matrix.m23 += vector.getZ();
	}

	/** The rotation of m as angles (radians) about x, y and z. */
	public static double[] extractAngles(Matrix m) {
		geom.Vector3 angles = new geom.Vector3();
		new Placement(m).apply(null, null, angles, null);
		return new double[] { angles.x, angles.y, angles.z };
	}

	public static Matrix4 identity() {
		return new Matrix4();
	}

	/** The transform that moves nothing. */
	public static Matrix zero() {
		return new Matrix();
	}

	public static Matrix fromTransform(Matrix4 m) {
		return m == null ? new Matrix() : new Matrix(m);
	}

	/** a times b; a null factor counts as the identity. */
	public static Matrix multiply(Matrix4 a, Matrix b) {
		Matrix result = a == null ? new Matrix() : new Matrix(a);
		if (b != null)
			result.mul(b);
		return result;
	}

	/** The product of the matrices in order; null ones are left out. */
	public static Matrix multiplyAll(Matrix[] matrices) {
		Matrix result = new Matrix();
		for (Matrix m : matrices) {
			if (m != null)
				result.mul(m);
		}
		return result;
	}

	/** Writes the name, the note and the 16 values of the matrix, row by row. */
	public static void writeMatrix(Matrix4 m, DataOutputStream s, String name, String note) {
		try {
			s.writeUTF(name == null ? "" : name);
			s.writeUTF(note == null ? "" : note);
			for (int row = 0; row < 4; row++)
				for (int col = 0; col < 4; col++)
					s.writeFloat(m.getElement(row, col));
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}

	/** Writes the 16 values of the matrix, row after row. */
	public static void writeMatrix(Matrix4 m, DataOutputStream s) throws IOException {
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				s.writeFloat(m.getElement(row, col));
	}

	/** Reads a matrix as writeMatrix writes it: with named set, after its name and note (see the four-argument form). */
	public static Matrix4 readMatrix(java.io.DataInputStream s, boolean named) throws IOException {
		if (named) {
			s.readUTF();
			s.readUTF();
		}
		Matrix4 m = new Matrix4();
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				m.setElement(row, col, s.readFloat());
		return m;
	}

	/** x of m times (x, y, z, w); w is 1 for a point, 0 for a direction. No matrix moves nothing. */
	public static double transformX(double x, double y, double z, double w, Matrix m) {
		return m == null ? x : m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double transformY(double x, double y, double z, double w, Matrix m) {
		return m == null ? y : m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double transformZ(double x, double y, double z, double w, Matrix m) {
		return m == null ? z : m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}

	/** The product of the transforms in order (Matrix, Matrix4 or other 4x4 matrices); null ones are left out. */
	public static Matrix combine(Object[] matrices) {
		Matrix result = new Matrix();
		for (Object m : matrices) {
			if (m instanceof org.jogamp.vecmath.Matrix4d) {
				result.mul((org.jogamp.vecmath.Matrix4d) m);
			} else if (m instanceof org.jogamp.vecmath.Matrix4f) {
				result.mul(new Matrix((org.jogamp.vecmath.Matrix4f) m));
			}
		}
		return result;
	}

	/** The highest of the priorities given; null when none is. */
	public static Model.Priority combine(Model.Priority[] priorities) {
		Model.Priority result = null;
		for (Model.Priority p : priorities) {
			if (p != null && (result == null || p.compareTo(result) > 0)) {
				result = p;
			}
		}
		return result;
	}

	public static String toText(Model.Priority priority) {
		return priority.name();
	}

	public static Matrix multiply(Matrix[] matrices) {
		return multiplyAll(matrices);
	}

	public static Matrix4 invert(Matrix4 m) {
		Matrix4 inverse = new Matrix4(m);
		inverse.invert();
		return inverse;
	}

	/** The inverse of m; null when m is null or has none. */
	public static Matrix4 inverse(Matrix4 m) {
		if (m == null) {
			return null;
		}
		try {
			return invert(m);
		} catch (org.jogamp.vecmath.SingularMatrixException e) {
			return null;
		}
	}

	/** The product of the transforms in order; null when one of them is null. */
	public static Matrix4 product(Matrix4[] matrices) {
		Matrix4 result = new Matrix4();
		for (Matrix4 m : matrices) {
			if (m == null) {
				return null;
			}
			result.mul(m);
		}
		return result;
	}

	/** Reads a matrix file as writeMatrix writes it (name, note, 16 values row by row); the identity when it cannot be read. */
	public static Matrix fromFile(java.nio.file.Path path) {
		Matrix m = new Matrix();
		try (java.io.DataInputStream s = new java.io.DataInputStream(new java.io.BufferedInputStream(java.nio.file.Files.newInputStream(path)))) {
			s.readUTF();
			s.readUTF();
			for (int row = 0; row < 4; row++)
				for (int col = 0; col < 4; col++)
					m.setElement(row, col, s.readFloat());
		} catch (IOException e) {
			Log.logger.error(path + ": " + e.getMessage());
			return new Matrix();
		}
		return m;
	}

	/** The rotation (and scale) of the matrix, without its translation. */
	public static Matrix rotationOf(Matrix m) {
		Matrix rotation = m == null ? new Matrix() : new Matrix(m);
		rotation.setTranslation(new Vector3d());
		return rotation;
	}

	public static Matrix multiply(Matrix a, Matrix b, Matrix c) {
		return multiplyAll(new Matrix[] { a, b, c });
	}

	/** x, y and z of m times (x, y, z, w), for a single-precision matrix (see the double-precision forms). */
	public static double transformX(double x, double y, double z, double w, geom.Matrix4 m) {
		return transformX(x, y, z, w, m == null ? null : new Matrix(m));
	}

	public static double transformY(double x, double y, double z, double w, geom.Matrix4 m) {
		return transformY(x, y, z, w, m == null ? null : new Matrix(m));
	}

	public static double transformZ(double x, double y, double z, double w, geom.Matrix4 m) {
		return transformZ(x, y, z, w, m == null ? null : new Matrix(m));
	}
}
