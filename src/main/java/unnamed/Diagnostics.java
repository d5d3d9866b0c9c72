package unnamed;

/** The diagnostics switch of a run: with it on, the program logs at debug level. */
public class Diagnostics {

	private static volatile boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
		if (on) {
			Context2.setLogLevel(org.apache.logging.log4j.Level.DEBUG);
		}
	}
}
