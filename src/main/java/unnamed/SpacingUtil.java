package unnamed;

/**
 * The lengths LayoutSolver works with, in metres, from an item's radius; an unknown radius (below 0) takes the defaults
 * for pipes up to about half a metre across.
 */
public final class SpacingUtil {
	private static final double DEFAULT_RADIUS = 0.1;

	private SpacingUtil() {
	}

	private static double radius(double r) {
		return r > 0 ? r : DEFAULT_RADIUS;
	}

	/** The grid step: a tenth of the radius. */
	public static double stepFor(double r) {
		return r > 0 ? r / 10 : 0.01;
	}

	/** The length of a histogram window along the axis: half a radius. */
	public static double extentFor(double r) {
		return radius(r) / 2;
	}

	/** The width of the box searched across an axis: four radii, a metre for an unknown radius. */
	public static double inset(double r) {
		return r > 0 ? 4 * r : 1.0;
	}

	/** The length of a traced section: half a radius. */
	public static double margin(double r) {
		return radius(r) / 2;
	}

	/** The smallest and largest radius a traced section may have. */
	public static double spanA(double r) {
		return r > 0 ? r / 2 : ViewConfig.SCALE_X;
	}

	public static double spanB(double r) {
		return r > 0 ? 1.5 * r : ViewConfig.SCALE_Y;
	}

	/** The depth of the box searched along an axis: six radii, a metre for an unknown radius. */
	public static double widthFor(double r, boolean wide) {
		return r > 0 ? (wide ? 8 : 6) * r : 1.0;
	}

	/** The length scanned beyond an end per layer: four radii. */
	public static double scanLength(double r) {
		return 4 * radius(r);
	}

	/** How far around an anchor points count: three radii. */
	public static double searchRadius(double r) {
		return 3 * radius(r);
	}

	/** The plane patch sizes surface directions are looked for with. */
	public static double[] angleSteps(double r) {
		double base = radius(r) / 2;
		return new double[] { base, 2 * base, 4 * base };
	}

	/** The distances from its surface within which a point counts for a fit, one fit each. */
	public static double[] defaultAngles() {
		return new double[] { 0.005, 0.01, 0.02 };
	}

	/** Fewest surface points per histogram bin of a pipe that goes on. */
	public static double gapThreshold(double r, double bin) {
		return 1.0;
	}

	/** Most points per bin inside a pipe before it counts as blocked: as many as a full ring of its surface holds. */
	public static double blockThreshold(double r, double bin) {
		return 2 * Math.PI * radius(r) / bin;
	}
}
