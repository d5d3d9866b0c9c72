package unnamed;

/** How the 3D view's camera moves: none, looking at a target, or along a recorded camera sequence. */
public enum CameraMode {
	NOP, LOOKAT, Sequenceur_Camera
}
