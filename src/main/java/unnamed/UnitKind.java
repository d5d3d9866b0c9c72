package unnamed;

/** The kind of quantity a unit measures. */
public enum UnitKind {
	LENGTH, SURFACE, VOLUME, ANGLE, TIME;

	/** The kind the given unit measures. */
	public static UnitKind of(Object unit) {
		if (unit instanceof LengthUnit) {
			return LENGTH;
		}
		if (unit instanceof AreaUnit) {
			return SURFACE;
		}
		if (unit instanceof VolumeUnit) {
			return VOLUME;
		}
		if (unit instanceof AngleUnit) {
			return ANGLE;
		}
		if (unit instanceof TimeUnit2) {
			return TIME;
		}
		throw new IllegalArgumentException(String.valueOf(unit));
	}

	/** The size of one given unit in the SI unit of its kind (metre, square metre, cubic metre, radian, second). */
	public static double factor(Object unit) {
		switch (of(unit)) {
		case LENGTH:
			return ((LengthUnit) unit).getFactor();
		case SURFACE:
			return ((AreaUnit) unit).getFactor();
		case VOLUME:
			return ((VolumeUnit) unit).getFactor();
		case ANGLE:
			return ((AngleUnit) unit).getFactor();
		default:
			return ((TimeUnit2) unit).getMillis() / 1000.0;
		}
	}
}
