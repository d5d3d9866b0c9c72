package unnamed;

import geom.Matrix;

import java.io.DataOutputStream;
import java.io.IOException;

/** A bent pipe of the scene: a ring segment with inner and outer radius, turned through an angle, placed by its transform. */
public class ArcShape extends SceneShape {
	private double innerRadius, outerRadius, angle;
	private boolean initializing, createChildren;

	public ArcShape(Context2 context, Options options) {
		super(context, options);
	}

	public void setInnerRadius(double innerRadius) {
		this.innerRadius = innerRadius;
	}

	public void setOuterRadius(double outerRadius) {
		this.outerRadius = outerRadius;
	}

	/** The angle the ring turns through, in radians. */
	public void setAngle(double angle) {
		this.angle = angle;
	}

	public void setTransform(Matrix transform) {
		applyTransform(transform, null, false, false, false);
	}

	/** While set, the shape is being set up and tells no one of its changes. */
	public void setInitializing(boolean initializing) {
		this.initializing = initializing;
	}

	/** Whether the shape makes its child meshes. */
	public void setCreateChildren(boolean createChildren) {
		this.createChildren = createChildren;
	}

	/** Inner and outer radius, angle, then whether it has child meshes. */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		out.writeDouble(innerRadius);
		out.writeDouble(outerRadius);
		out.writeDouble(angle);
		out.writeBoolean(createChildren);
	}
}
