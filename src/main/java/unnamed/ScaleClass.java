package unnamed;

/** Size class of a derived image: the original size, or reduced. */
public enum ScaleClass {
	ORIG,
	Z;

	/** The size class of a panorama of that height: ORIG from the height of a UHD one, else Z. */
	public static ScaleClass forHeight(int height) {
		return height >= EncoderSettings.getUhdWidth() / 2 ? ORIG : Z;
	}
}
