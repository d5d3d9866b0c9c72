package unnamed;

/** Checks measured edge lengths against the nominal size of a tile. */
public class TileTester {

	/**
	 * Whether the measured edges a, b match the nominal width and height within the tolerance, either way round.
	 * When deviations (two values) is given, it gets the deviations of the better orientation.
	 */
	public static boolean matches(double width, double height, double edgeA, double edgeB, double tolerance, double[] deviations) {
		double straightA = Math.abs(edgeA - width);
		double straightB = Math.abs(edgeB - height);
		double turnedA = Math.abs(edgeA - height);
		double turnedB = Math.abs(edgeB - width);
		boolean straight = Math.max(straightA, straightB) <= Math.max(turnedA, turnedB);
		double devA = straight ? straightA : turnedA;
		double devB = straight ? straightB : turnedB;
		if (deviations != null && deviations.length >= 2) {
			deviations[0] = devA;
			deviations[1] = devB;
		}
		return devA <= tolerance && devB <= tolerance;
	}
}
