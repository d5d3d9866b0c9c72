package unnamed;

import geom.DoublePair;
import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.awt.image.BufferedImage;
import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;

/** How an item's texture is cut from its image (scale limits, padding, size steps), and the packing helpers. */
public class TexturePacker {

	/** How texture pixels are sampled. */
	public enum Filter {
		STANDARD, NEAREST
	}

	private double minX = 1.0;
	private double minY = 1.0;
	private double maxX;
	private double maxY;
	public double margin;
	public boolean centered;
	public boolean clipped;
	public boolean smooth;
	public boolean fastPath;
	public int mode;
	public Filter filter = Filter.STANDARD;
	public int sizeA;
	public int sizeB;
	public int sizeC;

	public void setMinX(double minX) {
		this.minX = minX;
	}

	public void setMinY(double minY) {
		this.minY = minY;
	}

	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}

	public void setMaxY(double maxY) {
		this.maxY = maxY;
	}

	/**
	 * Turns the points about the centre so that the normal 'from' comes onto 'to', then squares them up into the
	 * edgeA x edgeB rectangle round their centre along their first edge (four points: corners in order).
	 */
	public static void pack(Vector3 from, Vector33 center, Vector3 to, List<Point32> points, double edgeA, double edgeB) {
		Vector3 axis = new Vector3();
		axis.cross(from, to);
		double angle = from.angle(to);
		Matrix3d turn = new Matrix3d();
		turn.setIdentity();
		if (axis.lengthSquared() > 1.0E-24) {
			axis.normalize();
			turn.set(new AxisAngle4d(axis, angle));
		}
		for (Point32 p : points) {
			Vector3 d = new Vector3(p.x - center.x, p.y - center.y, p.z - center.z);
			turn.transform(d);
			p.set((float) (center.x + d.x), (float) (center.y + d.y), (float) (center.z + d.z));
		}
		if (points.size() != 4) {
			return;
		}
		Vector33 mid = new Vector33();
		for (Point32 p : points) {
			mid.x += p.x / 4.0;
			mid.y += p.y / 4.0;
			mid.z += p.z / 4.0;
		}
		Vector3 u = new Vector3(points.get(1).x - points.get(0).x, points.get(1).y - points.get(0).y, points.get(1).z - points.get(0).z);
		Vector3 n = new Vector3(to);
		if (u.lengthSquared() == 0.0 || n.lengthSquared() == 0.0) {
			return;
		}
		n.normalize();
		u.scaleAdd(-u.dot(n), n, u);
		u.normalize();
		Vector3 v = new Vector3();
		v.cross(n, u);
		Vector3 w = new Vector3(points.get(2).x - points.get(1).x, points.get(2).y - points.get(1).y, points.get(2).z - points.get(1).z);
		if (w.dot(v) < 0.0) {
			v.negate();
		}
		double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
		for (int i = 0; i < 4; i++) {
			double a = 0.5 * edgeA * signs[i][0];
			double b = 0.5 * edgeB * signs[i][1];
			points.get(i).set((float) (mid.x + a * u.x + b * v.x), (float) (mid.y + a * u.y + b * v.y), (float) (mid.z + a * u.z + b * v.z));
		}
	}

	/**
	 * Whether the texture can be cut for the item: the window of half-size outer round the reference frame's origin
	 * and the corner points, seen in the texture frame, lie on the image (pixelScale metres a pixel) with the margin
	 * to spare, and clear of the inner window when one is given.
	 */
	public static boolean render(BufferedImage image, double pixelScale, FrameSet textureFrame, double margin, FrameSet referenceFrame,
			List<Point32> corners, double sizeX, double sizeY, DoublePair outer, DoublePair inner) {
		if (image == null || pixelScale <= 0.0 || textureFrame == null || referenceFrame == null || outer == null) {
			return false;
		}
		if (inner != null && (inner.x >= outer.x || inner.y >= outer.y)) {
			return false;
		}
		if (outer.x <= 0.0 || outer.y <= 0.0) {
			return false;
		}
		double halfW = 0.5 * image.getWidth() * pixelScale - margin;
		double halfH = 0.5 * image.getHeight() * pixelScale - margin;
		for (int i = 0; i < 4; i++) {
			double x = (i == 0 || i == 3) ? -outer.x : outer.x;
			double y = i < 2 ? -outer.y : outer.y;
			Vector33 local = textureFrame.toLocal(referenceFrame.pointAt(x, y, 0.0));
			if (Math.abs(local.x) > halfW || Math.abs(local.y) > halfH) {
				return false;
			}
		}
		if (corners != null) {
			for (Point32 c : corners) {
				Vector33 local = textureFrame.toLocal(new Vector33(c));
				if (Math.abs(local.x) > halfW || Math.abs(local.y) > halfH) {
					return false;
				}
			}
		}
		return true;
	}
}
