package unnamed;

/** Size class of a derived image: the original size, or reduced. */
public enum ScaleClass {
	ORIG,
	Z
}
