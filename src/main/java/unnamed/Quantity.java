package unnamed;

/** A value with its unit. */
public class Quantity<U> {

	/** The diameter of pipes, in the unit lengths are shown in. */
	public static final Quantity<LengthUnit> PIPE_DIAM = new Quantity<>(LengthUnit.METRE, 0.0);

	private U unit;
	private double value;

	public Quantity(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	public U getUnit() {
		return unit;
	}

	public double getValue() {
		return value;
	}

	public double doubleValue() {
		return value;
	}

	/** The amount in its unit, as a number. */
	public Measure<U> getMagnitude() {
		return new Measure<>(unit, value);
	}

	/** The quantity in the target unit; one whose unit measures another kind than the target's keeps its number. */
	public <V> Quantity<V> convertTo(V target) {
		return new Quantity<>(target,
				UnitKind.of(unit) == UnitKind.of(target) ? value * UnitKind.factor(unit) / UnitKind.factor(target) : value);
	}

	/** Gives the quantity another unit, converting a length to it if asked to. */
	public void setUnit(U newUnit, boolean convert) {
		if (convert && unit instanceof LengthUnit && newUnit instanceof LengthUnit) {
			value = value * ((LengthUnit) unit).getFactor() / ((LengthUnit) newUnit).getFactor();
		}
		unit = newUnit;
	}

	/** Whether the unit measures the kind (lengths, surfaces or volumes). */
	public boolean hasKind(UnitKind kind) {
		return kind == UnitKind.LENGTH ? unit instanceof LengthUnit
				: kind == UnitKind.SURFACE ? unit instanceof AreaUnit : kind == UnitKind.VOLUME && unit instanceof VolumeUnit;
	}

	/** The value in the length unit. */
	public Number to(LengthUnit target) {
		return unit instanceof LengthUnit ? value * ((LengthUnit) unit).getFactor() / target.getFactor() : value;
	}
}
