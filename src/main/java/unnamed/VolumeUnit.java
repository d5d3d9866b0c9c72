package unnamed;

/** Units of volume, each with its size in cubic metres. */
public enum VolumeUnit implements NumberFormatter {
	METRE3(1.0);

	private final double factor;

	VolumeUnit(double factor) {
		this.factor = factor;
	}

	public double getFactor() {
		return factor;
	}
}
