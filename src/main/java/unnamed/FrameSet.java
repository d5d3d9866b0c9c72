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

	public FrameSet() {
	}

	public FrameSet(FrameSet other) {
		setMatrix(other.getMatrix());
	}

	/** The frame of a transform (see setMatrix). */
	public FrameSet(geom.Matrix4 m) {
		setMatrix(new Matrix4d(m));
	}

	/** Takes the frame from its text (getDisplayValue); text that is not 16 numbers leaves it as it is. */
	public void load(String text) {
		String[] values = text.trim().split("\\s+");
		if (values.length != 16) {
			return;
		}
		Matrix4d m = new Matrix4d();
		for (int i = 0; i < 16; i++) {
			m.setElement(i / 4, i % 4, Double.parseDouble(values[i]));
		}
		setMatrix(m);
	}

	/** The frame as text: the 16 values of its matrix, row after row. */
	public String getDisplayValue() {
		return MatrixUtil.format(new geom.Matrix4(getMatrix()), true, false);
	}

	/** The frame at the origin whose z axis is the normal; its x axis is this frame's, made square to the normal. */
	public FrameSet rebase(geom.Point32 origin, geom.Vector3 normal) {
		geom.Vector3 z = new geom.Vector3(normal);
		z.normalize();
		geom.Vector3 x = new geom.Vector3(Math.abs(z.dot(new geom.Vector3(xAxis))) > 0.9999 ? yAxis : xAxis);
		x.scaleAdd(-x.dot(z), z, x);
		geom.Vector3 y = new geom.Vector3();
		y.cross(z, x);
		FrameSet frame = new FrameSet();
		frame.setOrigin(origin);
		frame.orient(x, y, false, false);
		return frame;
	}

	/** How far the origin lies from the plane of the project's item with the index (see Probe), along the z axis; 0 without one. */
	public double projectDistance(int index) {
		FrameSet plane = Probe.surface(index);
		if (plane == null) {
			return 0.0;
		}
		double along = zAxis.dot(plane.zAxis);
		if (Math.abs(along) < 1.0e-12) {
			return 0.0;
		}
		return ((plane.position.x - position.x) * plane.zAxis.x + (plane.position.y - position.y) * plane.zAxis.y
				+ (plane.position.z - position.z) * plane.zAxis.z) / along;
	}

	/** The count points of the circle of the radius round the frame's origin, in its x-y plane. */
	public static geom.Point32[] sample(FrameSet frame, double radius, int count) {
		geom.Point32[] points = new geom.Point32[count];
		for (int i = 0; i < count; i++) {
			double angle = 2.0 * Math.PI * i / count;
			points[i] = new geom.Point32(frame.pointAt(radius * Math.cos(angle), radius * Math.sin(angle), 0.0));
		}
		return points;
	}

	public Vector32 getPrimaryAxis() {
		return getXAxis();
	}

	public Vector32 getSecondaryAxis() {
		return getYAxis();
	}

	public Vector32 getTertiaryAxis() {
		return getZAxis();
	}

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

	public Vector32 getAxisX() {
		return xAxis;
	}

	public Vector32 getAxisY() {
		return yAxis;
	}

	public Vector32 getAxisZ() {
		return zAxis;
	}

	public geom.Point32 getOrigin() {
		return new geom.Point32(position);
	}

	public geom.Vector33 getCenter() {
		return new geom.Vector33(position);
	}

	/** The frame's z axis: the normal of its x-y plane. */
	public geom.Vector3 getNormal() {
		return new geom.Vector3(zAxis);
	}

	public void setAxes(geom.Vector3 x, geom.Vector3 y, boolean flipX, boolean flipY) {
		orient(x, y, flipX, flipY);
	}

	public void setAxes(Vector32 x, Vector32 y, boolean flipX, boolean flipY) {
		orient(new geom.Vector3(x), new geom.Vector3(y), flipX, flipY);
	}

	public void setOrigin(org.jogamp.vecmath.Tuple3d point) {
		position.set(point);
	}

	public void setOrigin(org.jogamp.vecmath.Tuple3f point) {
		position.set(point.x, point.y, point.z);
	}

	/** The world point of the frame coordinates (x, y, z). */
	public geom.Vector33 pointAt(double x, double y, double z) {
		return new geom.Vector33(position.x + x * xAxis.x + y * yAxis.x + z * zAxis.x,
				position.y + x * xAxis.y + y * yAxis.y + z * zAxis.y,
				position.z + x * xAxis.z + y * yAxis.z + z * zAxis.z);
	}

	/** The world position of the frame coordinates (x, y, z), as a vector from the world origin. */
	public geom.Vector3 localToWorld(double x, double y, double z) {
		return new geom.Vector3(pointAt(x, y, z));
	}

	/** The frame coordinates of the world point. */
	public geom.Vector33 toLocal(geom.Vector33 point) {
		double dx = point.x - position.x;
		double dy = point.y - position.y;
		double dz = point.z - position.z;
		return new geom.Vector33(dx * xAxis.x + dy * xAxis.y + dz * xAxis.z, dx * yAxis.x + dy * yAxis.y + dz * yAxis.z,
				dx * zAxis.x + dy * zAxis.y + dz * zAxis.z);
	}

	public geom.Point32 toLocal(geom.Point32 point) {
		return new geom.Point32(toLocal(new geom.Vector33(point)));
	}

	/** The four corners (world points) of the width x height rectangle centred on frame point (x, y, z), counter-clockwise from (-, -). */
	public java.util.List<geom.Point32> sample(double x, double y, double z, double width, double height) {
		java.util.List<geom.Point32> corners = new java.util.ArrayList<>();
		corners.add(new geom.Point32(pointAt(x - 0.5 * width, y - 0.5 * height, z)));
		corners.add(new geom.Point32(pointAt(x + 0.5 * width, y - 0.5 * height, z)));
		corners.add(new geom.Point32(pointAt(x + 0.5 * width, y + 0.5 * height, z)));
		corners.add(new geom.Point32(pointAt(x - 0.5 * width, y + 0.5 * height, z)));
		return corners;
	}

	/** Makes the frame's z axis run along the direction (x and y square to it), normalised if asked. */
	public void setAxis(geom.Tuple3 axis, boolean normalize) {
		geom.Vector3 z = new geom.Vector3(axis.getX(), axis.getY(), axis.getZ());
		if (normalize || z.lengthSquared() > 0) {
			z.normalize();
		}
		geom.Vector3 helper = Math.abs(z.x) < 0.9 ? new geom.Vector3(1, 0, 0) : new geom.Vector3(0, 1, 0);
		geom.Vector3 y = new geom.Vector3();
		y.cross(z, helper);
		y.normalize();
		geom.Vector3 x = new geom.Vector3();
		x.cross(y, z);
		xAxis.set(x);
		yAxis.set(y);
		zAxis.set(z);
	}

	/** Makes the frame's z axis (its x-y plane's normal) run along the direction. */
	public void setNormal(Vector32 normal, boolean normalize) {
		setAxis(new geom.Vector3(normal), normalize);
	}

	public Vector32 normal() {
		return new Vector32(zAxis);
	}

	public geom.Vector3 axis() {
		return new geom.Vector3(zAxis);
	}

	public geom.Vector33 origin() {
		return getCenter();
	}

	public geom.Point32 position() {
		return getOrigin();
	}

	public geom.Vector33 toWorld(double x, double y, double z) {
		return pointAt(x, y, z);
	}

	/** The world direction of the frame offset (x, y, z): where it lies seen from the frame's origin. */
	public geom.Vector3 worldPoint(double x, double y, double z) {
		return new geom.Vector3(x * xAxis.x + y * yAxis.x + z * zAxis.x, x * xAxis.y + y * yAxis.y + z * zAxis.y,
				x * xAxis.z + y * yAxis.z + z * zAxis.z);
	}

	public double projectX(double x, double y, double z) {
		return (x - position.x) * xAxis.x + (y - position.y) * xAxis.y + (z - position.z) * xAxis.z;
	}

	public double projectY(double x, double y, double z) {
		return (x - position.x) * yAxis.x + (y - position.y) * yAxis.y + (z - position.z) * yAxis.z;
	}

	/** How far the world point lies in front of (above) the frame's x-y plane; behind it below 0. */
	public double signedDistance(double x, double y, double z) {
		return (x - position.x) * zAxis.x + (y - position.y) * zAxis.y + (z - position.z) * zAxis.z;
	}

	public double localX(geom.Coordinate p) {
		return projectX(p.getX(), p.getY(), p.getZ());
	}

	public double localY(geom.Vector33 p) {
		return projectY(p.x, p.y, p.z);
	}

	public double depthOf(geom.Vector33 p) {
		return signedDistance(p.x, p.y, p.z);
	}

	/** How far the world point lies from the frame's x-y plane. */
	public double distanceAt(double x, double y, double z) {
		return Math.abs(signedDistance(x, y, z));
	}

	/** Whether the other frame lies in the same plane: normals within the cosine limit, origin within the distance. */
	public boolean matches(FrameSet other, double cosLimit, double distance) {
		if (other == null) {
			return false;
		}
		double cos = Math.abs(zAxis.dot(other.zAxis));
		return cos >= cosLimit && distanceAt(other.position.x, other.position.y, other.position.z) <= distance;
	}

	/** The frame coordinates of the world direction (x, y, z). */
	public geom.Vector3 toLocal(double x, double y, double z) {
		return new geom.Vector3(x * xAxis.x + y * xAxis.y + z * xAxis.z, x * yAxis.x + y * yAxis.y + z * yAxis.z, x * zAxis.x + y * zAxis.y + z * zAxis.z);
	}

	/** Turns the frame over about its y axis: its x and z axes point the other way. */
	public void invert() {
		xAxis.negate();
		zAxis.negate();
	}

	/** Takes the plane's frame: origin at its corner, z axis its normal. */
	public void set(Frame3 plane) {
		geom.Vector32 n = plane.getNormal();
		geom.Vector3 x = Math.abs(n.x) < 0.9 ? new geom.Vector3(1, 0, 0) : new geom.Vector3(0, 1, 0);
		geom.Vector3 y = new geom.Vector3();
		y.cross(new geom.Vector3(n), x);
		x.cross(y, new geom.Vector3(n));
		setAxes(x, y, false, false);
		setOrigin(plane.pointOnPlane());
	}

	/**
	 * Where the ray meets the face of the frame: the width (along x, round the origin) by height (along y, up from the
	 * origin) rectangle in its x-y plane; from behind only with backFaces set. Null if it misses.
	 */
	public HitResult intersectFace(geom.Vector33 origin, geom.Vector3 direction, boolean backFaces, double width, float height) {
		double along = direction.x * zAxis.x + direction.y * zAxis.y + direction.z * zAxis.z;
		if (Math.abs(along) < 1.0e-12 || (!backFaces && along > 0.0)) {
			return null;
		}
		double t = -signedDistance(origin.x, origin.y, origin.z) / along;
		if (t < 0.0) {
			return null;
		}
		geom.Vector33 at = new geom.Vector33(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
		geom.Vector33 local = toLocal(at);
		if (Math.abs(local.x) > 0.5 * width || local.y < 0.0 || local.y > height) {
			return null;
		}
		return new HitResult(at, t, new Vector32(zAxis));
	}
}
