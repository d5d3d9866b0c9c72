package unnamed;

import java.util.Locale;

/** An amount in a unit (a LengthUnit, AreaUnit, VolumeUnit, AngleUnit or TimeUnit2); converts to other units of its kind. */
public class Measure<U> extends Number {
	private static final long serialVersionUID = 1L;

	private final U unit;
	private final double value;
	private final int precision;

	// a switch read by the unit settings panel; unset
	private static String flag;

	public static String flag() {
		return flag;
	}

	public Measure(U unit, double value) {
		this(unit, value, -1);
	}

	private Measure(U unit, double value, int precision) {
		this.unit = unit;
		this.value = value;
		this.precision = precision;
	}

	public U getUnit() {
		return unit;
	}

	public UnitKind getKind() {
		return UnitKind.of(unit);
	}

	/** The same amount in the given unit, which must measure the same kind. */
	public <V> Measure<V> convertTo(V target) {
		if (UnitKind.of(target) != getKind()) {
			throw new IllegalArgumentException(unit + " -> " + target);
		}
		return new Measure<V>(target, value * UnitKind.factor(unit) / UnitKind.factor(target), precision);
	}

	public <V> Measure<V> convert(V target) {
		return convertTo(target);
	}

	/** The same amount, shown with the given number of decimals. */
	public Measure<U> withPrecision(int digits) {
		return new Measure<U>(unit, value, digits);
	}

	public String format(int digits) {
		return format(digits, Locale.getDefault());
	}

	/** The amount with at most the given number of decimals, in the locale's way. */
	public String format(int digits, Locale locale) {
		return NumberFormatter.format(value, digits, 0, locale);
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public int intValue() {
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	/** The amount as shown: with its precision, else with the decimals of the unit system. */
	public String toDisplayString() {
		return format(precision < 0 ? UnitSystem.decimals : precision);
	}

	@Override
	public String toString() {
		return (precision < 0 ? Double.toString(value) : format(precision)) + " " + unit;
	}
}
