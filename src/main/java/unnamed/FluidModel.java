package unnamed;

/** The flow model used for the main network and for the secondary one. */
public class FluidModel {

	private static int mainMode;
	private static int secondaryMode;

	public static int getMode(boolean secondary) {
		return secondary ? secondaryMode : mainMode;
	}

	public static void setMode(boolean secondary, int mode) {
		if (secondary) {
			secondaryMode = mode;
		} else {
			mainMode = mode;
		}
	}
}
