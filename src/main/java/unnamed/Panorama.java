package unnamed;

/** The kind of image a pick hit lies on. */
public enum Panorama {
	PANORAMIC
}
