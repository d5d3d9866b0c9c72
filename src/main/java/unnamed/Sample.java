package unnamed;

/** A point of a section, in the section's plane. */
public class Sample {
	public final double x, y;

	public Sample(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
