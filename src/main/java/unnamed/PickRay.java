package unnamed;

import geom.DoublePair;
import geom.Vector3;
import geom.Vector33;

/** The ray of a pick in a view: from the eye (or the given start pixel) through the picked pixel. */
public class PickRay {
	public final Vector33 origin;
	public final Vector3 direction;

	/** The ray through the pixel of a view's scene; from the view's eye when no start pixel is given. */
	public PickRay(Scene2 scene, DoublePair start, DoublePair position, Action view) {
		CaptureTarget canvas = view != null ? view.getCanvas() : null;
		origin = canvas != null ? canvas.computeViewPoint(null) : new Vector33();
		Vector33 at = canvas != null ? canvas.unproject((int) position.x, (int) position.y, null) : null;
		if (at == null) {
			at = new Vector33(position.x, position.y, start != null ? -1.0 : 0.0);
		}
		direction = new Vector3(at.x - origin.x, at.y - origin.y, at.z - origin.z);
		if (direction.lengthSquared() > 0.0) {
			direction.normalize();
		}
		startLimit = getNear();
		endLimit = getFar();
	}

	/** The ray through the pixel of the target, in the coordinates the transform maps to the document (item coordinates). */
	public PickRay(CaptureTarget target, DoublePair start, DoublePair position, geom.Matrix transform) {
		Vector33 eye = target != null ? target.computeViewPoint(null) : new Vector33();
		Vector33 at = target != null ? target.unproject((int) position.x, (int) position.y, null) : null;
		if (at == null) {
			at = new Vector33(position.x, position.y, start != null ? -1.0 : 0.0);
		}
		if (transform != null) {
			geom.Matrix inverse = new geom.Matrix(transform);
			inverse.invert();
			inverse.transform(eye);
			inverse.transform(at);
		}
		origin = eye;
		direction = new Vector3(at.x - eye.x, at.y - eye.y, at.z - eye.z);
		if (direction.lengthSquared() > 0.0) {
			direction.normalize();
		}
		planeDirection = new Vector3(direction);
		if (start != null && target != null && !(start.x == position.x && start.y == position.y)) {
			PickRay from = new PickRay(target, null, start, transform);
			planeDirection = new Vector3(from.direction);
		}
		startLimit = getNear();
		endLimit = getFar();
	}

	/** The ray through the pixel of the target, in the document of the options (none: world coordinates). */
	public PickRay(CaptureTarget target, DoublePair start, DoublePair position, Options options) {
		this(target, start, position, options != null ? options.getTransform(false) : null);
	}

	/** The direction of the ray through the start pixel, when one is given; else that of this ray. */
	public Vector3 planeDirection;

	/** The ray's near end (its origin) and a point one unit along it. */
	public Vector33 getNear() {
		return new Vector33(origin);
	}

	public Vector33 getFar() {
		return new Vector33(origin.x + direction.x, origin.y + direction.y, origin.z + direction.z);
	}

	/** The two ends of the ray's pick range: its near end, and the point one unit along it. */
	public final Vector33 startLimit;
	public final Vector33 endLimit;

	public Vector33 getOrigin() {
		return origin;
	}

	public Vector33 getDirection() {
		return new Vector33(direction);
	}
}
