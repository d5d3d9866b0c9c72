package unnamed;

/** The kinds of model a view shows, each with its own background. */
public enum ModelType {
	SCAN, UHD, SCANUHD
}
