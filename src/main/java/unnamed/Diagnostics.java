package unnamed;

/** The diagnostics switch of a run: with it on, the program logs at debug level. */
public class Diagnostics {

	public static void setEnabled(boolean on) {
		if (on) {
			Context2.setLogLevel(org.apache.logging.log4j.Level.DEBUG);
		}
	}
}
