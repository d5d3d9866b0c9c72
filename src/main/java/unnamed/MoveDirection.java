package unnamed;

import geom.Vector3;

/** The directions the view is moved in by the arrow keys. */
public enum MoveDirection {
	UP(0, 1), DOWN(0, -1), LEFT(-1, 0), RIGHT(1, 0),
	MOVE_RIGHT(1, 0, 0), MOVE_LEFT(-1, 0, 0), MOVE_UP(0, 1, 0), MOVE_DOWN(0, -1, 0), MOVE_FORWARD(0, 0, 1), MOVE_BACKWARD(0, 0, -1);

	private final int dx;
	private final int dy;
	private final int dz;

	MoveDirection(int dx, int dy) {
		this(dx, dy, 0);
	}

	MoveDirection(int dx, int dy, int dz) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
	}

	/** Moves the view's eye one metre in the direction: right, up or forward as the view looks. */
	public void apply(Action view) {
		Vector3 look = new Vector3();
		Vector3 up = new Vector3();
		geom.Vector33 eye = new geom.Vector33();
		view.getCanvas().getCamera(look, eye, up, null);
		Vector3 right = new Vector3();
		right.cross(look, up);
		eye.x += right.x * dx + up.x * dy + look.x * dz;
		eye.y += right.y * dx + up.y * dy + look.y * dz;
		eye.z += right.z * dx + up.z * dy + look.z * dz;
		view.getCanvas().setEye(eye);
		view.requestUpdate();
	}

	/** One step in the direction along the view's vertical axis (none for left and right). */
	public Vector3 verticalStep() {
		return new Vector3(0, dy, 0);
	}

	/** One step in the direction along the view's horizontal axis (none for up and down). */
	public Vector3 horizontalStep() {
		return new Vector3(dx, 0, 0);
	}
}
