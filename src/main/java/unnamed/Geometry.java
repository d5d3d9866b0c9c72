package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jogamp.vecmath.Point3d;

/** A scene object made of image patches; its box holds them all. */
public class Geometry extends SceneShape {
	// the state the flags answer by
	private static int state;
	private final List<PatchImage> patches = new ArrayList<>();

	/** 0 while the state is 0. */
	public static int stateFlag() {
		return state;
	}

	/** 0 once the state is set. */
	public static int levelFlag() {
		return state == 0 ? 1 : 0;
	}

	public void add(PatchImage patch) {
		patches.add(patch);
	}

	/** Hands each patch to the visitor. */
	public void visit(Consumer<Object> visitor) {
		patches.forEach(visitor);
	}

	@Override
	public BoundsBox getBounds() {
		BoundsBox box = new BoundsBox();
		patches.forEach(p -> box.union(p.getBox()));
		return box;
	}

	/** The patches' boxes, lower and upper corner each. */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		out.writeInt(patches.size());
		for (PatchImage p : patches) {
			for (Point3d c : new Point3d[] { p.getBox().getLower(), p.getBox().getUpper() }) {
				out.writeDouble(c.x);
				out.writeDouble(c.y);
				out.writeDouble(c.z);
			}
		}
	}
}
