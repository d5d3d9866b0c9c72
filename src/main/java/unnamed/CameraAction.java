package unnamed;

/** How a view's camera moves to an item. */
public enum CameraAction {
	LOOKAT, ZOOM
}
