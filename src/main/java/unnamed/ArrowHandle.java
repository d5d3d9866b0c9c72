package unnamed;

import geom.Matrix;
import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

/**
 * An arrow in the scene. As an entry of a page it carries a text, priority, weight (line width) and date. As an item's
 * handle it stands at its origin and points up (the scene's up direction) for its length, its head a quarter of the
 * length long and width times that wide; its points are in the item's coordinates, the transform places them in the
 * scene.
 */
public class ArrowHandle extends SceneShape {
	private String text;
	private Model.Priority priority;
	private double weight;
	private Date date;
	private Matrix transform;
	private final Point32 origin = new Point32();
	private double length = 1.0;
	private float width = 0.5f;
	private Vector33 tip = new Vector33(0.0, 1.0, 0.0);

	public ArrowHandle(Context2 context, Options options) {
		super(context, options);
	}

	/** An item's handle, placed in the scene by the transform (none: as it is). */
	public ArrowHandle(Context2 context, Matrix transform) {
		super(context, null);
		this.transform = transform;
	}

	public String getText() {
		return text;
	}

	public void setText(String text, boolean notify) {
		this.text = text;
	}

	public Model.Priority getPriority() {
		return priority;
	}

	public void setPriority(Model.Priority priority) {
		this.priority = priority;
	}

	public void setWeight(double weight, boolean notify) {
		this.weight = weight;
	}

	public void setDate(Date date, boolean notify) {
		this.date = date;
	}

	/** Text, priority (empty for none), weight and date (ms, 0 for none). */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		out.writeUTF(String.valueOf(text));
		out.writeUTF(priority == null ? "" : priority.name());
		out.writeDouble(weight);
		out.writeLong(date == null ? 0L : date.getTime());
	}

	public void setLength(double length, boolean rebuild) {
		this.length = length;
		if (rebuild) {
			rebuild();
		}
	}

	public void setOrigin(org.jogamp.vecmath.Tuple3f origin, boolean rebuild) {
		this.origin.set(origin);
		if (rebuild) {
			rebuild();
		}
	}

	public void setWidth(float width, boolean rebuild) {
		this.width = width;
		if (rebuild) {
			rebuild();
		}
	}

	/** Works the tip out again from origin and length. */
	public void rebuild() {
		Vector3 up = AngleUtil2.up();
		up.normalize();
		tip = new Vector33(origin.x + length * up.x, origin.y + length * up.y, origin.z + length * up.z);
	}

	private double headRadius() {
		return 0.25 * length * width;
	}

	/** Builds the arrow's scene node (shaft and the four edges of its head, in the scene's coordinates) for the item. */
	@Override
	public ArrowHandle createScene(CaptureTarget target, FailedSource item) {
		BranchGroup group = new BranchGroup();
		java.awt.Color color = getColor() != null ? getColor() : java.awt.Color.white;
		Vector33 base = place(new Vector33(origin));
		Vector33 end = place(new Vector33(tip));
		ShapeFactory.addLine(group, base.x, base.y, base.z, end.x, end.y, end.z, color, null, true, 0.0f, true, target, false, false, null);
		Vector3 up = AngleUtil2.up();
		up.normalize();
		Vector3 side = Math.abs(up.x) < 0.9 ? new Vector3(1, 0, 0) : new Vector3(0, 0, 1);
		Vector3 other = new Vector3();
		other.cross(up, side);
		other.normalize();
		side.cross(other, up);
		double back = 0.25 * length;
		double r = headRadius();
		for (Vector3 d : Arrays.asList(side, other)) {
			for (int sign = -1; sign <= 1; sign += 2) {
				Vector33 corner = place(new Vector33(tip.x - back * up.x + sign * r * d.x, tip.y - back * up.y + sign * r * d.y,
						tip.z - back * up.z + sign * r * d.z));
				ShapeFactory.addLine(group, corner.x, corner.y, corner.z, end.x, end.y, end.z, color, null, true, 0.0f, true, target, false, false, null);
			}
		}
		group.setUserData(item);
		node = group;
		return this;
	}

	private Vector33 place(Vector33 p) {
		return MatrixUtil.transform(p, transform);
	}

	/** How far the point lies from the arrow's shaft. */
	@Override
	public double distanceTo(double x, double y, double z) {
		Vector33 p = new Vector33(x, y, z);
		return p.distance(closestOnShaft(p));
	}

	private Vector33 closestOnShaft(Vector33 p) {
		Vector3 d = new Vector3(tip.x - origin.x, tip.y - origin.y, tip.z - origin.z);
		double len2 = d.lengthSquared();
		double t = len2 == 0.0 ? 0.0 : ((p.x - origin.x) * d.x + (p.y - origin.y) * d.y + (p.z - origin.z) * d.z) / len2;
		t = Math.max(0.0, Math.min(1.0, t));
		return new Vector33(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
	}

	/** The box round the arrow, its head included. */
	@Override
	public BoundsBox getBounds() {
		double r = headRadius();
		List<Point32> points = new ArrayList<>();
		for (Vector33 p : Arrays.asList(new Vector33(origin), tip)) {
			points.add(new Point32(p.x - r, p.y - r, p.z - r));
			points.add(new Point32(p.x + r, p.y + r, p.z + r));
		}
		return BoundsBox.of(points);
	}

	/** The points a drag may snap to: the arrow's origin and tip, the nearer to the point first. */
	public List<Vector33> getSnapPoints(Vector33 point) {
		List<Vector33> points = new ArrayList<>(Arrays.asList(new Vector33(origin), new Vector33(tip)));
		if (point != null && points.get(1).distance(point) < points.get(0).distance(point)) {
			java.util.Collections.reverse(points);
		}
		return points;
	}

	/** Where the ray passes the shaft, when it passes within the head's radius of it; null otherwise. */
	@Override
	public HitResult hitTest(Vector33 position, Vector3 direction) {
		Vector3 u = new Vector3(direction);
		if (u.lengthSquared() == 0.0) {
			return null;
		}
		u.normalize();
		Vector3 v = new Vector3(tip.x - origin.x, tip.y - origin.y, tip.z - origin.z);
		Vector3 w = new Vector3(position.x - origin.x, position.y - origin.y, position.z - origin.z);
		double b = u.dot(v);
		double c = v.dot(v);
		double denominator = c - b * b;
		double s = denominator > 1.0e-12 ? (c * u.dot(w) - b * v.dot(w)) / denominator : 0.0;
		double along = -s;
		if (along < 0.0) {
			return null;
		}
		Vector33 onRay = new Vector33(position.x + along * u.x, position.y + along * u.y, position.z + along * u.z);
		Vector33 onShaft = closestOnShaft(onRay);
		if (onRay.distance(onShaft) > Math.max(headRadius(), 1.0e-9)) {
			return null;
		}
		return new HitResult(onShaft, along, null);
	}
}
