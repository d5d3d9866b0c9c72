package unnamed;

import geom.Camera;
import geom.Matrix;
import geom.Vector3;
import geom.Vector33;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import model.Entry;

/**
 * A way of moving a view by the user's input: keys bound to steps (held keys move the view), the view's patch (its
 * scale and projection), its scene (camera, centre, target, picked point), the last touch gesture and a home pose.
 */
public abstract class NavigationMode {

	/** The drawn patch of the view: its scale about its centre. */
	public static class Patch {
		private double scale = 1;
		private Vector33 center = new Vector33();

		public double getScale() {
			return scale;
		}

		public void setScale(double scale) {
			this.scale = scale;
		}

		/** Zooms to the scale about the point. */
		public void zoomAt(Vector33 point, double scale, boolean animate) {
			center = new Vector33(point);
			this.scale = scale;
		}

		/** Where the point is drawn: scaled about the patch's centre. */
		public Vector33 project(Vector33 point) {
			Vector33 p = new Vector33(point);
			p.sub(center);
			p.scale(scale);
			p.add(center);
			return p;
		}
	}

	/** What the view looks at: its camera, the target and the point last picked. */
	public static class Scene {
		private final Camera camera = new Camera();
		public Vector33 target = new Vector33();
		public Optional<Vector33> pickedPoint = Optional.empty();

		public Camera getCamera() {
			return camera;
		}

		public Vector33 getCenter() {
			return target;
		}
	}

	/** The last pinch of a touch screen: the ratio of the fingers' distances. */
	public static class Gesture {
		private double ratio = 1;

		public void setRatio(double ratio) {
			this.ratio = ratio;
		}

		/** The pinch's factor, damped: its distance from 1 divided by the damping. */
		public double factor(double damping) {
			return 1 + (ratio - 1) / damping;
		}
	}

	protected final Action view;
	protected final Patch patch = new Patch();
	protected final Scene scene = new Scene();
	protected final Gesture gesture = new Gesture();
	protected Matrix homePose = new Matrix();
	private final Map<Integer, Vector3> bindings = new HashMap<>();
	private final Set<Integer> pressed = new LinkedHashSet<>();

	protected NavigationMode(Action view) {
		this.view = view;
	}

	/** Binds the key to a step: while it is held, the view moves that way. */
	protected void bindKey(int keyCode, Vector3 step) {
		bindings.put(keyCode, step);
	}

	/** A bound key starts moving; true when the key was taken. */
	protected boolean onKeyPressed(KeyEvent event) {
		if (bindings.containsKey(event.getKeyCode())) {
			pressed.add(event.getKeyCode());
			return true;
		}
		return false;
	}

	protected boolean onKeyReleased(KeyEvent event) {
		return pressed.remove(event.getKeyCode());
	}

	/** The sum of the steps of the keys held, turned as the transform turns. */
	protected Vector3 computeDirection(Matrix transform) {
		Vector3 direction = new Vector3();
		for (Integer key : pressed) {
			direction.add(bindings.get(key));
		}
		transform.transform(direction);
		return direction;
	}

	/** Whether the entry (the feature of this mode) is switched on in the bindings settings. */
	protected boolean isActive(Entry entry) {
		return entry.isEnabled();
	}

	public abstract boolean paintOverlay(Graphics2D g2, ViewKind viewKind, Action lastAction);

	/** The transform after moving for the duration from the given one; null for no move. */
	protected abstract Matrix computeTransform(Matrix transform, double durationSeconds);

	protected boolean handleTouchZoom(Event event) {
		return false;
	}

	protected boolean handleTouchDrag(Event event) {
		return false;
	}
}
