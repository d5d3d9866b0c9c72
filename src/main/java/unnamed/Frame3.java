package unnamed;

import geom.Point32;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** The flat four-sided surface spanned by three corners a, b, c (the fourth is a + c - b). */
public class Frame3 implements SurfaceData {
	private final Point3d corner;
	private final Vector3d edgeU;
	private final Vector3d edgeV;

	public Frame3(Point32 a, Point32 b, Point32 c) {
		corner = new Point3d(b);
		edgeU = new Vector3d(a.x - b.x, a.y - b.y, a.z - b.z);
		edgeV = new Vector3d(c.x - b.x, c.y - b.y, c.z - b.z);
	}

	@Override
	public boolean isValid() {
		Vector3d n = new Vector3d();
		n.cross(edgeU, edgeV);
		return n.lengthSquared() > 1.0E-18;
	}

	/** The point of the surface nearest to (x, y, z). */
	private Point3d nearest(double x, double y, double z) {
		Vector3d d = new Vector3d(x - corner.x, y - corner.y, z - corner.z);
		double uu = edgeU.dot(edgeU);
		double uv = edgeU.dot(edgeV);
		double vv = edgeV.dot(edgeV);
		double du = d.dot(edgeU);
		double dv = d.dot(edgeV);
		double det = uu * vv - uv * uv;
		double s = Math.max(0.0, Math.min(1.0, (du * vv - dv * uv) / det));
		double t = Math.max(0.0, Math.min(1.0, (dv * uu - du * uv) / det));
		return new Point3d(corner.x + s * edgeU.x + t * edgeV.x, corner.y + s * edgeU.y + t * edgeV.y, corner.z + s * edgeU.z + t * edgeV.z);
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		return nearest(x, y, z).distance(new Point3d(x, y, z));
	}

	/** Whether the surface's bounding box meets the query box. */
	@Override
	public boolean intersects(Bounds query) {
		if (!Bounds.isValid(query)) {
			return false;
		}
		BoundsBox own = new BoundsBox();
		own.add(corner);
		Point3d p = new Point3d(corner);
		p.add(edgeU);
		own.add(p);
		p.add(edgeV);
		own.add(p);
		p.sub(edgeU);
		own.add(p);
		return own.getLower().x <= query.getUpper().x && query.getLower().x <= own.getUpper().x
				&& own.getLower().y <= query.getUpper().y && query.getLower().y <= own.getUpper().y
				&& own.getLower().z <= query.getUpper().z && query.getLower().z <= own.getUpper().z;
	}

	/** The unit normal of the surface (edge v across edge u). */
	public geom.Vector32 getNormal() {
		Vector3d n = new Vector3d();
		n.cross(edgeV, edgeU);
		n.normalize();
		return new geom.Vector32(n);
	}

	/** How high the point lies over the surface's plane, along its normal. */
	public double getHeightOf(double x, double y, double z) {
		geom.Vector32 n = getNormal();
		return (x - corner.x) * n.x + (y - corner.y) * n.y + (z - corner.z) * n.z;
	}

	/** Whether all the points lie within the tolerance of the plane of their polygon. */
	public static boolean isFlat(java.util.List<Point32> points, double tolerance) {
		VertexList polygon = new VertexList(points, false);
		return polygon.isValid() && polygon.getCoplanarIndices().size() == points.size();
	}

	public Point3d pointOnPlane() {
		return new Point3d(corner);
	}
}
