package unnamed;

/** What the user may change on a view's camera. */
public enum CameraOption {
	CHANGE_CAMERA_FIELD_OF_VIEW
}
