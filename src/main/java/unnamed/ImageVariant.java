package unnamed;

/** Kind of image derived from an archive's image. */
public enum ImageVariant {
	NORMAL, DEPTH
}
