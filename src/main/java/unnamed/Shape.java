package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import org.jogamp.vecmath.Point3d;

/** A box in the scene: it marks the space an item fills. */
public class Shape extends SceneShape {
	private final BoundsBox box = new BoundsBox();

	public Shape(Context2 context, Options options) {
		super(context, options);
	}

	public void setBounds(Bounds bounds) {
		box.getLower().set(bounds.getLower());
		box.getUpper().set(bounds.getUpper());
	}

	@Override
	public BoundsBox getBounds() {
		return box;
	}

	/** The box's lower and upper corners. */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		for (Point3d p : new Point3d[] { box.getLower(), box.getUpper() }) {
			out.writeDouble(p.x);
			out.writeDouble(p.y);
			out.writeDouble(p.z);
		}
	}
}
