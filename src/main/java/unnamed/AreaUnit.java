package unnamed;

/** Units of surface, each with its size in square metres. */
public enum AreaUnit implements NumberFormatter {
	METRE2(1.0);

	private final double factor;

	AreaUnit(double factor) {
		this.factor = factor;
	}

	public double getFactor() {
		return factor;
	}
}
