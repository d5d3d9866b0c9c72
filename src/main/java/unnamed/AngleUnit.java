package unnamed;

/** Units of angle, each with its size in radians. */
public enum AngleUnit implements NumberFormatter {
	RADIAN(1.0), DEGREE(Math.PI / 180.0);

	private final double factor;

	AngleUnit(double factor) {
		this.factor = factor;
	}

	public double getFactor() {
		return factor;
	}

	/** The unit the program shows angles in: the one its angle setting chose. */
	public static AngleUnit getCurrent() {
		return (AngleUnit) UnitKind.ANGLE.getSettings().get(0).getFormatter();
	}
}
