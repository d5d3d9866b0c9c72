package unnamed;

/** Checks that the program runs in an environment it can describe, logging the description. */
public class Environment3 {

	public static boolean check(String environmentInfo) {
		if (environmentInfo == null || environmentInfo.isBlank()) {
			Log.logger.error("unknown environment");
			return false;
		}
		Log.logger.info(environmentInfo);
		return true;
	}
}
