package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

import geom.Matrix;
import geom.Vector3;
import geom.Vector33;

/** Moves and turns the scene object worked on by amounts typed in (QuantityPanel), along the active document's axes. */
public class TransformManager {
	private UnitMode mode = UnitMode.DEFAULT;

	/** The frame whose axes the moves and turns go along: the active document's. */
	public FrameSet getFrames() {
		return Registry2.getFrame(Registry2.getActiveDocument());
	}

	/** Readies a move (TRANSLATE) or a turn (ROTATE) of the object, as the handle (or the panel, with none) asks. */
	public void prepare(FieldEvent event, UnitMode unitMode, HandleEvent handle) {
		mode = unitMode;
	}

	/** Moves the object by the amount along the axis, or turns it by the amount (radians) about the axis through its position. */
	public void apply(FieldEvent event, Vector3 axis, double amount, TransformTarget target) {
		Matrix transform = new Matrix();
		if (mode == UnitMode.ROTATE) {
			Vector33 position = event.getPosition();
			transform.setTranslation(new Vector3d(position));
			Matrix turn = new Matrix();
			turn.set(new AxisAngle4d(axis, amount));
			transform.mul(turn);
			Matrix back = new Matrix();
			back.setTranslation(new Vector3d(-position.x, -position.y, -position.z));
			transform.mul(back);
		} else {
			Vector3 move = new Vector3(axis);
			move.scale(amount);
			transform.setTranslation(move);
		}
		event.applyTransform(transform, null, true, false, true);
	}

	/** Ends the change of the object; when asked to, the level the scene works on shows it anew. */
	public static void commit(FieldEvent event, Scene2 scene, boolean notify) {
		if (notify) {
			scene.getLevel().fireChanged();
		}
	}
}
