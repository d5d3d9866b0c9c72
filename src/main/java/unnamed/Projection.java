package unnamed;

/** How a view projects the scene. */
public enum Projection {
	PERSPECTIVE, ORTHOGRAPHIC
}
