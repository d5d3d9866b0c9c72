package unnamed;

import geom.Vector33;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A cylinder-shaped object of a model (a pipe, a support): the axis from start to end and the radius; its diameter and
 * length, in the model's or in world units (through the shape's transform). Its child is the prism mesh around the axis.
 */
public class Cylinder extends SceneShape {
	/** Sides of the prism that stands for the cylinder. */
	static final int SIDES = 16;

	private final Vector33 start = new Vector33();
	private final Vector33 end = new Vector33();
	private double radius;
	private final List<PrismMesh> children = new ArrayList<>();
	/** Which caps close the cylinder: [0] at the start, [1] at the end; both if null. */
	private boolean[] caps;

	public Cylinder(Context2 context, Options options) {
		super(context, options);
	}

	public void setGeometry(Vector33 start, Vector33 end, double radius) {
		this.start.set(start);
		this.end.set(end);
		this.radius = radius;
	}

	/** The axis from start to end, through the shape's transform in world units if asked. */
	public geom.Vector3 getAxis(boolean world) {
		Vector33 a = getEnd(0, world);
		Vector33 b = getEnd(1, world);
		return new geom.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The start (0) or end (1), through the shape's transform if asked. */
	public Vector33 getEnd(int index, boolean world) {
		Vector33 p = new Vector33(index == 0 ? start : end);
		if (world) {
			new Matrix4d(getDefaultTransform()).transform(p);
		}
		return p;
	}

	public void setEnd(int index, Vector33 point) {
		(index == 0 ? start : end).set(point);
	}

	/** Makes the shape anew from its axis and radius. */
	public void update() {
		createChildren();
	}

	public void update(boolean notify) {
		update();
	}

	public void reshape() {
		update();
	}

	/** Tells the shape's document that it changed. */
	public void refresh() {
		notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
	}

	public void setEndpoints(Vector33 start, Vector33 end, double radius) {
		setGeometry(start, end, radius);
	}

	public Vector33 getEndpoint(int index, boolean world) {
		return getEnd(index, world);
	}

	public void setEndpoint(int index, Vector33 point) {
		setEnd(index, point);
	}

	/** The radius, through the shape's scale in world units if asked. */
	public double getWidth(boolean world) {
		return getDiameter(world) / 2;
	}

	/** The middle of the axis. */
	public Vector33 getPosition(boolean world) {
		return AngleUtil2.midpoint(getEnd(0, world), getEnd(1, world));
	}

	/** Whether the point lies inside: within the radius of the axis, between its ends. */
	public boolean contains(double x, double y, double z) {
		geom.Vector3 axis = getAxis(false);
		double length = axis.length();
		if (length == 0) {
			return false;
		}
		double along = ((x - start.x) * axis.x + (y - start.y) * axis.y + (z - start.z) * axis.z) / length;
		double dx = x - start.x - along * axis.x / length, dy = y - start.y - along * axis.y / length, dz = z - start.z - along * axis.z / length;
		return along >= 0 && along <= length && dx * dx + dy * dy + dz * dz <= radius * radius;
	}

	/** The fit of the cylinder to the elements' points within 1.5 radii of its axis: the error and its axis, radius and centre. */
	@Override
	public Resources getOptionsResult(List<SceneElement> elements, List<ItemSpec> specs, boolean grouped, int depth) {
		Cylinder around = new Cylinder(context, options);
		around.setGeometry(start, end, 1.5 * radius);
		double sum = 0;
		int count = 0;
		geom.Vector3 axis = getAxis(false);
		for (SceneElement element : elements) {
			for (FileEntry2 p : element.getPoints()) {
				if (around.contains(p.getX(), p.getY(), p.getZ())) {
					Vector33 q = p.position();
					geom.Vector3 d = new geom.Vector3(q.x - start.x, q.y - start.y, q.z - start.z);
					geom.Vector3 across = AngleUtil2.cross(d, axis);
					double off = across.length() / axis.length() - radius;
					sum += off * off;
					count++;
				}
			}
		}
		if (count == 0) {
			return null;
		}
		geom.Vector3 unit = new geom.Vector3(axis);
		unit.normalize();
		Vector33 middle = getPosition(false);
		return new Resources(getClass().getSimpleName(), Math.sqrt(sum / count),
				new double[] { unit.x, unit.y, unit.z, 0, radius, middle.x, middle.y, middle.z });
	}

	// how the shape was put into its document: replacing, selected, expanded
	private InsertOptions insertOptions = new InsertOptions(false, false, false);

	public void setInsertOptions(InsertOptions insertOptions) {
		this.insertOptions = insertOptions;
	}

	public boolean getFlagA() {
		return insertOptions.isReplace();
	}

	public boolean getFlagB() {
		return insertOptions.isSelect();
	}

	public boolean getFlagC() {
		return insertOptions.isExpand();
	}

	/** The project group whose document holds the shape; null if none does. */
	public Container3 getSection() {
		Document3 document = Document3.of(this);
		return document == null ? null : Project.getCurrent().getProjectData().find(document);
	}

	public float getDiameter(boolean world) {
		float diameter = (float) (2 * radius);
		return world ? diameter * getDefaultTransform().getScale() : diameter;
	}

	public float getLength(boolean world) {
		Point3f a = new Point3f(start);
		Point3f b = new Point3f(end);
		if (world) {
			getDefaultTransform().transform(a);
			getDefaultTransform().transform(b);
		}
		return a.distance(b);
	}

	/** Makes the prism mesh of the cylinder, turned and moved onto its axis. */
	public void createChildren() {
		PrismMesh mesh = PrismFactory.createPrism((float) radius, getLength(false), SIDES, caps);
		Vector3d axis = new Vector3d(end.x - start.x, end.y - start.y, end.z - start.z);
		Matrix4d place = new Matrix4d();
		place.setIdentity();
		if (axis.length() > 0) {
			axis.normalize();
			Vector3d turn = new Vector3d();
			turn.cross(new Vector3d(0, 1, 0), axis);
			double angle = Math.acos(Math.max(-1, Math.min(1, axis.y)));
			if (turn.length() > 1e-12) {
				place.set(new AxisAngle4d(turn, angle));
			} else if (axis.y < 0) {
				place.set(new AxisAngle4d(1, 0, 0, Math.PI));
			}
		}
		place.setTranslation(new Vector3d((start.x + end.x) / 2, (start.y + end.y) / 2, (start.z + end.z) / 2));
		for (Vector33 v : mesh.vertices) {
			place.transform(v);
		}
		for (geom.Vector32 n : mesh.normals) {
			place.transform(n);
		}
		children.clear();
		children.add(mesh);
	}

	public void setFaces(boolean[] caps) {
		this.caps = caps;
	}

	@Override
	public void rebuild() {
		createChildren();
	}

	/** The box round the cylinder: round its two end discs. */
	@Override
	public BoundsBox getBounds() {
		BoundsBox box = new BoundsBox();
		for (Vector33 p : new Vector33[] { start, end }) {
			box.add(new Vector33(p.x - radius, p.y - radius, p.z - radius));
			box.add(new Vector33(p.x + radius, p.y + radius, p.z + radius));
		}
		return box;
	}

	/** The axis as a unit vector and its length. */
	private double axis(Vector3d unit) {
		unit.set(end.x - start.x, end.y - start.y, end.z - start.z);
		double length = unit.length();
		if (length > 0) {
			unit.scale(1.0 / length);
		}
		return length;
	}

	/** How far the point lies from the cylinder's side (between its ends), or from its end disc beyond them. */
	@Override
	public double distanceTo(double x, double y, double z) {
		Vector3d u = new Vector3d();
		double length = axis(u);
		Vector3d w = new Vector3d(x - start.x, y - start.y, z - start.z);
		double along = w.dot(u);
		double across = Math.sqrt(Math.max(0.0, w.lengthSquared() - along * along));
		double outside = along < 0 ? -along : along > length ? along - length : 0.0;
		if (outside == 0.0) {
			return Math.abs(across - radius);
		}
		double ring = Math.max(0.0, across - radius);
		return Math.sqrt(outside * outside + ring * ring);
	}

	/** Where the ray first meets the cylinder's side (between its ends), or one of its caps that is closed; null if it misses. */
	@Override
	public HitResult hitTest(Vector33 origin, geom.Vector3 direction) {
		Vector3d u = new Vector3d();
		double length = axis(u);
		Vector3d d = new Vector3d(direction);
		Vector3d w = new Vector3d(origin.x - start.x, origin.y - start.y, origin.z - start.z);
		Vector3d dp = new Vector3d(d);
		dp.scaleAdd(-d.dot(u), u, d);
		Vector3d wp = new Vector3d(w);
		wp.scaleAdd(-w.dot(u), u, w);
		double a = dp.dot(dp);
		double b = 2 * dp.dot(wp);
		double c = wp.dot(wp) - radius * radius;
		double best = Double.POSITIVE_INFINITY;
		geom.Vector32 normal = null;
		double disc = b * b - 4 * a * c;
		if (a > 1e-12 && disc >= 0) {
			for (double t : new double[] { (-b - Math.sqrt(disc)) / (2 * a), (-b + Math.sqrt(disc)) / (2 * a) }) {
				double along = w.dot(u) + t * d.dot(u);
				if (t >= 0 && t < best && along >= 0 && along <= length) {
					best = t;
					Vector3d n = new Vector3d(wp);
					n.scaleAdd(t, dp, wp);
					n.normalize();
					normal = new geom.Vector32((float) n.x, (float) n.y, (float) n.z);
				}
			}
		}
		for (int cap = 0; cap < 2; cap++) {
			double along = d.dot(u);
			if ((caps != null && !caps[cap]) || Math.abs(along) < 1e-12) {
				continue;
			}
			double t = ((cap == 0 ? 0.0 : length) - w.dot(u)) / along;
			Vector3d p = new Vector3d(w);
			p.scaleAdd(t, d, w);
			p.scaleAdd(-p.dot(u), u, p);
			if (t >= 0 && t < best && p.length() <= radius) {
				best = t;
				normal = new geom.Vector32((float) (cap == 0 ? -u.x : u.x), (float) (cap == 0 ? -u.y : u.y), (float) (cap == 0 ? -u.z : u.z));
			}
		}
		if (normal == null) {
			return null;
		}
		return new HitResult(new Vector33(origin.x + best * d.x, origin.y + best * d.y, origin.z + best * d.z), best, normal);
	}

	/** Start, end and radius, then the children's count. */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		for (Vector33 p : new Vector33[] { start, end }) {
			out.writeDouble(p.x);
			out.writeDouble(p.y);
			out.writeDouble(p.z);
		}
		out.writeDouble(radius);
		out.writeInt(children.size());
	}
}
