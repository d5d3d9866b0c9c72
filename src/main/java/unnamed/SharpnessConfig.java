package unnamed;

import geom.Matrix;
import geom.Vector3;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import model.Entry;

/**
 * The settings of sharpening: its height (signed) and strength. An instance is also a key-motion navigation mode:
 * held keys move the view along their steps, turned by the view (bindKey) or straight in the world (bindVerticalKey).
 */
public class SharpnessConfig extends NavigationMode {

	/** A set of key codes that can tell whether it holds any of several keys. */
	public static class KeySet extends LinkedHashSet<Integer> {
		private static final long serialVersionUID = 1L;

		public boolean containsAny(Integer[] keys) {
			for (Integer key : keys) {
				if (contains(key)) {
					return true;
				}
			}
			return false;
		}
	}

	private static final double MOVE_SPEED = 10d;
	protected final Vector3 upMotion = new Vector3(0, 1, 0);
	protected final Vector3 downMotion = new Vector3(0, -1, 0);
	/** The bound keys held now. */
	protected final KeySet pressedKeys = new KeySet();
	private final Map<Integer, Vector3> verticalSteps = new HashMap<>();
	/** Moves the view the opposite way of the keys (the scene moves instead of the viewer). */
	private final boolean oppositeTransform;

	protected SharpnessConfig(Action lastAction, boolean oppositeTransform) {
		super(lastAction);
		this.oppositeTransform = oppositeTransform;
	}

	/** Binds the key to a step taken in world space, not turned by the view. */
	protected void bindVerticalKey(int keyCode, Vector3 step) {
		verticalSteps.put(keyCode, step);
	}

	@Override
	protected boolean onKeyPressed(KeyEvent event) {
		boolean taken = verticalSteps.containsKey(event.getKeyCode()) || super.onKeyPressed(event);
		if (taken) {
			pressedKeys.add(event.getKeyCode());
		}
		return taken;
	}

	@Override
	protected boolean onKeyReleased(KeyEvent event) {
		super.onKeyReleased(event);
		return pressedKeys.remove(event.getKeyCode());
	}

	/** The turned steps of the held keys plus the world steps of the held vertical keys. */
	@Override
	protected Vector3 computeDirection(Matrix transform) {
		Vector3 direction = super.computeDirection(transform);
		for (Integer key : pressedKeys) {
			Vector3 step = verticalSteps.get(key);
			if (step != null) {
				direction.add(step);
			}
		}
		return direction;
	}

	/** The direction to move for the view's transform; subclasses shape it (flat, normalised). */
	protected Vector3 normalizedDirection(Matrix matrix) {
		return computeDirection(matrix);
	}

	@Override
	public boolean paintOverlay(Graphics2D g2, ViewKind viewKind, Action lastAction) {
		return false;
	}

	@Override
	protected Matrix computeTransform(Matrix transform, double durationSeconds) {
		Vector3 direction = normalizedDirection(transform);
		if (direction.lengthSquared() == 0d) {
			return null;
		}
		direction.scale(durationSeconds * MOVE_SPEED * (oppositeTransform ? -1 : 1));
		Matrix moved = new Matrix(transform);
		AngleUtil.translate(moved, direction);
		return moved;
	}

	private static final Entry ENTRY = new Entry(SharpnessConfig.class.getSimpleName(),
			new Messages(SharpnessConfig.class.getSimpleName()), null, null);
	private static int height;
	private static double sharpness = 1;

	public static List<Entry> getEntries() {
		return List.of(ENTRY);
	}

	public static Messages getTitle() {
		return ENTRY.getLabel();
	}

	/** The height; 0 while none is set. */
	public static int getHeight() {
		return height;
	}

	public static void setHeight(int value) {
		height = value;
	}

	public static double getSharpness() {
		return sharpness;
	}
}
