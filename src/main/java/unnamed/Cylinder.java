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
