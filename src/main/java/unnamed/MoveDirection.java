package unnamed;

import geom.Vector3;

/** The directions the view is moved in by the arrow keys. */
public enum MoveDirection {
	UP(0, 1), DOWN(0, -1), LEFT(-1, 0), RIGHT(1, 0);

	private final int dx;
	private final int dy;

	MoveDirection(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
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
