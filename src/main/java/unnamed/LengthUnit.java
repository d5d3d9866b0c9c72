package unnamed;

/** Units of length, each with its size in metres. */
public enum LengthUnit implements NumberFormatter {
	METRE(1.0), DECIMETER(0.1), CENTIMETER(0.01), MILLIMETER(0.001), INCH(0.0254);

	private final double factor;

	LengthUnit(double factor) {
		this.factor = factor;
	}

	/** The size of one unit in metres. */
	public double getFactor() {
		return factor;
	}

	private static LengthUnit current = METRE;

	/** The unit the program shows lengths in. */
	public static LengthUnit getCurrent() {
		return current;
	}

	public static void setCurrent(LengthUnit unit) {
		current = unit == null ? METRE : unit;
	}

	/** The number typed (a comma taken as decimal point); null if the text is no number. */
	public static Double parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Double.valueOf(text.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The amount in this unit. */
	public Measure<LengthUnit> create(Number value) {
		return new Measure<LengthUnit>(this, value.doubleValue());
	}
}
