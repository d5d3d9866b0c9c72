package unnamed;

/** How an image is fitted into a square thumbnail: FULL keeps the whole image inside it. */
public enum FitMode {
	FULL
}
