package unnamed;

/** The scale an image is made at. */
public enum ScaleKind {
	UHD
}
