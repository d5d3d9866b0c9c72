package unnamed;

/** A static pool of strings that ListDialog sets and reads; empty (null) until set. */
public class Resources implements FitRecord {
	private static String[] strings;

	// the opaque flags the effects' texts check; none set
	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}

	public static String[] loadStrings() {
		return flags;
	}

	// as a fit result (LayoutSolver): the fit's error and its parameters, and the shape it found
	private double error;
	private double[] params;
	private String shape;

	public Resources() {
	}

	public Resources(String shape, double error, double[] params) {
		this.shape = shape;
		this.error = error;
		this.params = params;
	}

	@Override
	public double getError() {
		return error;
	}

	public double[] getParams() {
		return params;
	}

	@Override
	public String toString() {
		return shape;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] newStrings) {
		strings = newStrings;
	}
}
