package model;

/** A span of values, from min to max. */
public class Range {
	private final double min;
	private final double max;

	public Range(double min, double max) {
		this.min = min;
		this.max = max;
	}
}
