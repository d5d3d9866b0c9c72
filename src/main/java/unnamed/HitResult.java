package unnamed;

import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import org.jogamp.vecmath.Point3d;

/** Where a ray hit something: the point, how far along the ray it lies, and the normal of what was hit (null if none). */
public class HitResult {
	private Vector33 point;
	private final double distance;
	private final Vector32 normal;

	public HitResult(Vector33 point, double distance, Vector32 normal) {
		this.point = point;
		this.distance = distance;
		this.normal = normal;
	}

	public Vector33 getPoint() {
		return point;
	}

	public void setPoint(Vector33 point) {
		this.point = point;
	}

	public double getDistance() {
		return distance;
	}

	public Vector32 getNormal() {
		return normal;
	}

	/** Where the ray first meets the box from lower to upper (from outside; from inside, where it leaves); null if it misses. */
	public static HitResult throughBox(Vector33 origin, Vector3 direction, Point3d lower, Point3d upper) {
		double near = Double.NEGATIVE_INFINITY;
		double far = Double.POSITIVE_INFINITY;
		int nearAxis = -1;
		int farAxis = -1;
		double[] o = { origin.x, origin.y, origin.z };
		double[] d = { direction.x, direction.y, direction.z };
		double[] lo = { lower.x, lower.y, lower.z };
		double[] hi = { upper.x, upper.y, upper.z };
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < 1.0e-12) {
				if (o[i] < lo[i] || o[i] > hi[i]) {
					return null;
				}
				continue;
			}
			double t1 = (lo[i] - o[i]) / d[i];
			double t2 = (hi[i] - o[i]) / d[i];
			if (Math.min(t1, t2) > near) {
				near = Math.min(t1, t2);
				nearAxis = i;
			}
			if (Math.max(t1, t2) < far) {
				far = Math.max(t1, t2);
				farAxis = i;
			}
		}
		if (near > far || far < 0.0) {
			return null;
		}
		double t = near >= 0.0 ? near : far;
		int axis = near >= 0.0 ? nearAxis : farAxis;
		float[] n = new float[3];
		if (axis >= 0) {
			n[axis] = d[axis] > 0 ? -1.0f : 1.0f;
		}
		return new HitResult(new Vector33(o[0] + t * d[0], o[1] + t * d[1], o[2] + t * d[2]), t, new Vector32(n[0], n[1], n[2]));
	}

	// the index of the edge (or face) hit, the hit normal packed into an int, the transform of what was hit and its colour
	private int index = -1;
	private int encodedNormal;
	private geom.Matrix4 transform;
	private int color;

	public HitResult(Vector33 point, int index) {
		this(point, 0.0, null);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setEncodedNormal(int encodedNormal) {
		this.encodedNormal = encodedNormal;
	}

	public void setTransform(geom.Matrix4 transform) {
		this.transform = transform;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** The unit normal packed into an int: each of x, y, z mapped from -1..1 onto the given number of bits. */
	public static int encodeNormal(float x, float y, float z, int bits) {
		int max = (1 << bits) - 1;
		int code = 0;
		for (float v : new float[] { x, y, z }) {
			code = (code << bits) | Math.round((Math.max(-1f, Math.min(1f, v)) + 1f) * 0.5f * max);
		}
		return code;
	}
}
