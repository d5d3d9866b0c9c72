package unnamed;

/** The kind of quantity a unit measures. */
public enum UnitKind {
	LENGTH, SURFACE, VOLUME, ANGLE, TIME;

	private java.util.List<UnitSetting> settings;
	private final LocaleManager.Notifier notifier = new LocaleManager.Notifier();

	/** Tells its observers (LocaleManager.addObserver) each time a setting of the kind chooses another unit. */
	public LocaleManager.Notifier getNotifier() {
		return notifier;
	}

	/** The units of the kind, one of which each of its settings shows numbers in; null for time. */
	public Class<? extends NumberFormatter> getFormatClass() {
		switch (this) {
		case LENGTH:
			return LengthUnit.class;
		case SURFACE:
			return AreaUnit.class;
		case VOLUME:
			return VolumeUnit.class;
		case ANGLE:
			return AngleUnit.class;
		default:
			return null;
		}
	}

	/** The settings of the kind: the unit its values are shown in. */
	public synchronized java.util.List<UnitSetting> getSettings() {
		if (settings == null) {
			settings = java.util.List.of(new UnitSetting(this));
		}
		return settings;
	}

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
