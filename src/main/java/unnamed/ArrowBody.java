package unnamed;

import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A box of the scene, lying in a frame between two corners given in the frame's coordinates. Of its six faces (bottom,
 * top, -x, +x, -y, +y) those that are set close it.
 */
public class ArrowBody extends SceneShape {
	private FrameSet frame = new FrameSet();
	private final double[] lower = new double[3];
	private final double[] upper = new double[3];
	private boolean[] faces = { true, true, true, true, true, true };

	public ArrowBody(Context2 context, Options options) {
		super(context, options);
	}

	/** The box from (x0, y0, z0) to (x1, y1, z1) in the frame. */
	public void setBox(FrameSet frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		this.frame = new FrameSet(frame);
		lower[0] = Math.min(x0, x1);
		lower[1] = Math.min(y0, y1);
		lower[2] = Math.min(z0, z1);
		upper[0] = Math.max(x0, x1);
		upper[1] = Math.max(y0, y1);
		upper[2] = Math.max(z0, z1);
	}

	public void setFaces(boolean[] faces) {
		this.faces = faces;
	}

	/** The eight corners in the scene, ordered as Bounds orders them (bit 1: x, 2: y, 4: z). */
	private List<Point32> corners() {
		List<Point32> corners = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			corners.add(new Point32(frame.pointAt((i & 1) == 0 ? lower[0] : upper[0], (i & 2) == 0 ? lower[1] : upper[1],
					(i & 4) == 0 ? lower[2] : upper[2])));
		}
		return corners;
	}

	@Override
	public BoundsBox getBounds() {
		return BoundsBox.of(corners());
	}

	@Override
	protected List<Point32[]> getEdges() {
		List<Point32> c = corners();
		List<Point32[]> edges = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			for (int bit = 1; bit < 8; bit <<= 1) {
				if ((i & bit) == 0) {
					edges.add(new Point32[] { c.get(i), c.get(i | bit) });
				}
			}
		}
		return edges;
	}

	/** How far the point lies from the box (0 inside it). */
	@Override
	public double distanceTo(double x, double y, double z) {
		Vector33 p = frame.toLocal(new Vector33(x, y, z));
		double[] q = { p.x, p.y, p.z };
		double sum = 0.0;
		for (int i = 0; i < 3; i++) {
			double out = Math.max(0.0, Math.max(lower[i] - q[i], q[i] - upper[i]));
			sum += out * out;
		}
		return Math.sqrt(sum);
	}

	/** Where the ray first meets the box. */
	@Override
	public HitResult hitTest(Vector33 origin, Vector3 direction) {
		Vector33 o = frame.toLocal(origin);
		Vector3 d = frame.toLocal(direction.x, direction.y, direction.z);
		HitResult local = HitResult.throughBox(o, d, new org.jogamp.vecmath.Point3d(lower), new org.jogamp.vecmath.Point3d(upper));
		if (local == null) {
			return null;
		}
		Vector33 at = local.getPoint();
		Vector3 n = new Vector3(local.getNormal());
		Vector3 normal = frame.worldPoint(n.x, n.y, n.z);
		return new HitResult(frame.pointAt(at.x, at.y, at.z), local.getDistance(), new geom.Vector32(normal));
	}

	/** The frame's matrix, the two corners, then the six face flags. */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		geom.Matrix m = frame.getMatrix();
		for (int i = 0; i < 16; i++) {
			out.writeDouble(m.getElement(i / 4, i % 4));
		}
		for (int i = 0; i < 3; i++) {
			out.writeDouble(lower[i]);
			out.writeDouble(upper[i]);
		}
		for (boolean face : faces) {
			out.writeBoolean(face);
		}
	}
}
