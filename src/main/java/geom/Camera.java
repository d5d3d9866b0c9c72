package geom;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jogamp.java3d.Transform3D;

import unnamed.Document4;

/** The camera of a view: its transform, the bounds it looks at and its zoom, with work scheduled on its view. */
public class Camera {

	public static final double DEFAULT_ZOOM = 20.0;

	private final Transform3D transform = new Transform3D();
	private Vector33 bounds;
	private double zoom = DEFAULT_ZOOM;
	private final List<Runnable> pending = new ArrayList<>();
	private boolean disposed;

	/** The camera's transform (the live one: changes to it move the camera). */
	public Transform3D getTransform() {
		return transform;
	}

	/** Moves the camera to the transform, given in the document's frame (none: the world's); animated or at once. */
	public void setTransform(Matrix matrix, Document4 document, boolean animate) {
		Matrix world = new Matrix(matrix);
		if (document != null) {
			world.mul(document.getTransform(false), world);
		}
		transform.set(world);
	}

	/** The extent the camera looks at, in the document's frame (none: the world's); null when not set. */
	public Vector33 getBounds(Document4 document) {
		if (bounds == null || document == null) {
			return bounds == null ? null : new Vector33(bounds);
		}
		Vector33 local = new Vector33(bounds);
		document.getTransform(true).transform(local);
		return local;
	}

	public void setBounds(Vector33 bounds, Document4 document) {
		this.bounds = bounds == null ? null : new Vector33(bounds);
		if (this.bounds != null && document != null) {
			document.getTransform(false).transform(this.bounds);
		}
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	/** Back to the default camera: no transform, no bounds, the default zoom. */
	public void loadDefaults() {
		transform.setIdentity();
		bounds = null;
		zoom = DEFAULT_ZOOM;
	}

	/** Runs the task later on the event thread, or now; nothing runs any more once the camera is disposed. */
	public void schedule(boolean later, Runnable task) {
		if (disposed) {
			return;
		}
		if (!later) {
			task.run();
			return;
		}
		synchronized (pending) {
			pending.add(task);
		}
		SwingUtilities.invokeLater(() -> {
			synchronized (pending) {
				if (!pending.remove(task)) {
					return;
				}
			}
			task.run();
		});
	}

	/** Drops the tasks not yet run; the camera takes none any more. */
	public void dispose() {
		disposed = true;
		synchronized (pending) {
			pending.clear();
		}
	}
}
