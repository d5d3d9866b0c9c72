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

	public void rebuild() {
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
		PrismMesh mesh = PrismFactory.createPrism((float) radius, getLength(false), SIDES, null);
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
