package unnamed;

/** The ways lengths are shown, each in its unit: small lengths (widths, offsets) in millimetres. */
public enum LengthFormat {
	LENGTH_SMALL(LengthUnit.MILLIMETER);

	private final LengthUnit unit;

	LengthFormat(LengthUnit unit) {
		this.unit = unit;
	}

	public LengthUnit getUnit() {
		return unit;
	}
}
