package unnamed;

/** The mode the program's environment runs in, taken from the system property "environment.mode"; null when unset. */
public class Environment2 {

	public static String getMode() {
		return System.getProperty("environment.mode");
	}
}
