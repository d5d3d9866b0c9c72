/*
 * Keyboard navigation mode. Arrow and keypad arrow keys are bound to stepping moves. Plus and
 * minus keys zoom about the scene centre by a factor of 1.05 per press. A registry descriptor with
 * two settings identifies the mode. On each update, computeTransform puts a translation in front
 * of a pose. The translation is either the direction scaled by elapsed time and speed, applied to
 * the given pose, or the offset between the projected picked point and the projected target,
 * applied to the home pose.
 */
package unnamed;

import settings.QrSettings;

import geom.Camera;
import geom.Coordinate;
import geom.Matrix;
import geom.Measurable;
import geom.Vector3;
import geom.Vector33;

import annotations.NonNull;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class KeyboardNavigationController extends NavigationMode {
	private static final double MOVE_SPEED = 10d;
	private static final double ZOOM_FACTOR = 1.05d;
	/**
	 * Key codes that onKeyPressed reports as handled without asking the superclass.
	 */
	static final Set<Integer> HANDLED_KEYS;
	@NonNull
	public static final EntryRegistry.Entry DESCRIPTOR;
	private static final String[] STRINGS;

	// Decodes the string table: a run of length-prefixed chunks.
	static {
		String[] strings = new String[3];
		int stringIndex = 0;
		String encodedString = "";
		int height = encodedString.length();
		char chunkLength = '\u0017';
		int index = -1;
		while (index + 1 < height) {
			index++;
			char[] chars = encodedString.substring(index, index + chunkLength).toCharArray();
			for (int xorIndex = 0; xorIndex < chars.length; xorIndex++) {
				int mask;
				switch (xorIndex % 7) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 90;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 44;
					break;
				case 5:
					mask = 51;
					break;
				default:
					mask = 62;
					break;
				}
				chars[xorIndex] = (char) (chars[xorIndex] ^ (52 ^ mask));
			}
			strings[stringIndex++] = new String(chars).intern();
			if ((index += chunkLength) < height) {
				chunkLength = encodedString.charAt(index);
				continue;
			}
			break;
		}
		STRINGS = strings;
		HANDLED_KEYS = createHandledKeyCodes();
		// Reads STRINGS, so it must stay after STRINGS is assigned.
		DESCRIPTOR = new EntryRegistry.Entry(STRINGS[1],
				new Messages(STRINGS[0]), new QrSettings(1024),
				new QrSettings(2048));
	}

	public static List<EntryRegistry.Entry> getDescriptors() {
		return CollectionUtil.listOf(new EntryRegistry.Entry[] { DESCRIPTOR });
	}

	/** The entries of this mode for the bindings settings, and their section's title. */
	public static List<model.Entry> getEntries() {
		return new java.util.ArrayList<>(getDescriptors());
	}

	public static Messages getTitle() {
		return DESCRIPTOR.getLabel();
	}

	@NonNull
	public static Messages getIconResource() {
		return new Messages(STRINGS[2]);
	}

	/**
	 * Arrow keys, both plus/minus pairs and the Shift and Control modifiers.
	 */
	static Set<Integer> createHandledKeyCodes() {
		return new TreeSet<>(CollectionUtil.listOf(new Integer[] { KeyEvent.VK_DOWN, KeyEvent.VK_LEFT,
				KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_ADD, KeyEvent.VK_SUBTRACT, KeyEvent.VK_PLUS,
				KeyEvent.VK_MINUS, KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL }));
	}

	/**
	 * Each arrow key and its keypad twin share one step: up and down get vertical steps, left and
	 * right get horizontal ones.
	 */
	KeyboardNavigationController(Action lastAction) {
		super(lastAction);
		bindKey(KeyEvent.VK_UP, MoveDirection.UP.verticalStep());
		bindKey(KeyEvent.VK_KP_UP, MoveDirection.UP.verticalStep());
		bindKey(KeyEvent.VK_DOWN, MoveDirection.DOWN.verticalStep());
		bindKey(KeyEvent.VK_KP_DOWN, MoveDirection.DOWN.verticalStep());
		bindKey(KeyEvent.VK_LEFT, MoveDirection.LEFT.horizontalStep());
		bindKey(KeyEvent.VK_KP_LEFT, MoveDirection.LEFT.horizontalStep());
		bindKey(KeyEvent.VK_RIGHT, MoveDirection.RIGHT.horizontalStep());
		bindKey(KeyEvent.VK_KP_RIGHT, MoveDirection.RIGHT.horizontalStep());
	}

	@Override
	protected boolean onKeyPressed(KeyEvent keyEvent) {
		// Each press multiplies or divides the current scale by 1.05, so 2.0 becomes 2.1 or about
		// 1.905.
		double zoomScale = patch.getScale();
		if (keyEvent.getKeyCode() == KeyEvent.VK_PLUS
				|| keyEvent.getKeyCode() == KeyEvent.VK_ADD) {
			patch.zoomAt(scene.getCenter(), zoomScale * ZOOM_FACTOR, false);
		}
		if (keyEvent.getKeyCode() == KeyEvent.VK_MINUS
				|| keyEvent.getKeyCode() == KeyEvent.VK_SUBTRACT) {
			patch.zoomAt(scene.getCenter(), zoomScale / ZOOM_FACTOR, false);
		}
		// Short-circuits: keys in HANDLED_KEYS return true without calling super.onKeyPressed.
		return HANDLED_KEYS.contains(keyEvent.getKeyCode())
				|| super.onKeyPressed(keyEvent);
	}

	@Override
	public boolean paintOverlay(Graphics2D g2, ViewKind viewKind, Action lastAction) {
		return false;
	}

	@Override
	protected Matrix computeTransform(Matrix m, double durationSeconds) {
		boolean featureFlag = Action.featuresUnderDevelopment();
		Camera camera = scene.getCamera();
		Vector3 direction;
		Matrix clampedPose;
		// Breaking out of this block skips the projection branch and keeps the scaled direction
		// and m.
		compute: {
			// With no camera or an inactive mode, the step is the direction times duration times
			// 10, so 0.5 s gives length 5 for a unit direction. With development features on, the
			// branch below overwrites it.
			if (camera == null || !isActive(DESCRIPTOR)) {
				direction = computeDirection(m);
				direction.scale(durationSeconds * MOVE_SPEED);
				clampedPose = m;
				if (!featureFlag) {
					break compute;
				}
			}
			Vector33 focus = patch.project(scene.target);
			// With no picked point, lookAt falls back to the projected target, so both points are
			// the same.
			Vector33 lookAt = scene.pickedPoint.map(patch::project).orElse(focus);
			direction = AngleUtil2.between((Coordinate) lookAt, (Coordinate) focus);
			clampedPose = homePose;
		}
		// A null pose, whether from m or homePose, gives no transform.
		if (clampedPose == null) {
			return null;
		}
		// Starts from identity, adds the direction as a translation, then multiplies it with the
		// pose in that order.
		Matrix matrix = new Matrix(AngleUtil.identity());
		AngleUtil.translate(matrix, (Measurable) direction);
		return AngleUtil.multiply(new Matrix[] { matrix, clampedPose });
	}

	@Override
	protected boolean handleTouchZoom(Event event) {
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			// Only works with the touch-screen flag on; the scale is divided by the gesture's
			// factor for 4.
			patch.setScale(patch.getScale() / gesture.factor(4d));
			return event.isConsumed();
		}
		return false;
	}

	@Override
	protected boolean handleTouchDrag(Event event) {
		// Touch drags count as handled only while this mode's descriptor is active.
		return isActive(DESCRIPTOR);
	}
}
