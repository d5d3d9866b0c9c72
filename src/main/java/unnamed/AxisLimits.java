package unnamed;

/** The tick values of a symmetric axis, from the lowest to the highest. */
public class AxisLimits {
	public final float[] values;

	public AxisLimits(float... values) {
		this.values = values;
	}
}
