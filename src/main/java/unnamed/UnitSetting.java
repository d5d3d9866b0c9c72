package unnamed;

/** The unit a kind of quantity is shown in, chosen among the kind's units; observers of the locale are told of a change. */
public class UnitSetting {

	private final UnitKind kind;
	private NumberFormatter formatter;

	public UnitSetting(UnitKind kind) {
		this.kind = kind;
		Class<? extends NumberFormatter> units = kind.getFormatClass();
		formatter = units == null ? null : units.getEnumConstants()[0];
	}

	/** The setting's label: its kind's message. */
	public String getLabel() {
		return Messages2.get(kind.name());
	}

	public NumberFormatter getFormatter() {
		return formatter;
	}

	/** Chooses the unit; with notify set, the locale's observers are told. */
	public void setFormatter(NumberFormatter formatter, boolean notify) {
		this.formatter = formatter;
		if (notify) {
			LocaleManager.fireChanged(this);
			kind.getNotifier().changed(this);
		}
	}
}
