package unnamed;

/** How finely shadows are drawn: not at all, at reduced size, or at full size. */
public enum ShadowQuality {
	NONE(ScaleClass.Z, ScaleClass.Z), MEDIUM(ScaleClass.Z, ScaleClass.ORIG), HIGH(ScaleClass.ORIG, ScaleClass.ORIG);

	private final ScaleClass textureScale;
	private final ScaleClass shadowScale;

	ShadowQuality(ScaleClass textureScale, ScaleClass shadowScale) {
		this.textureScale = textureScale;
		this.shadowScale = shadowScale;
	}

	public boolean matches(ShadowQuality other) {
		return this == other;
	}

	/** The size the shadow textures are drawn at. */
	public ScaleClass getTextureScale() {
		return textureScale;
	}

	/** The size the shadows are cast at. */
	public ScaleClass getShadowScale() {
		return shadowScale;
	}
}
