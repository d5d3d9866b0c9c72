package unnamed;

/** The runtime the program is in. */
public class Env {

	/** Running from the build tree rather than an installed copy. */
	public static boolean isDevelopment() {
		return Environment.isDevelopment();
	}

	/** Brings the scene views up to date. */
	public static void refresh() {
		SceneRefresher.refresh();
	}

	/** The Java runtime and operating system. */
	public static String getRuntimeDescription() {
		return System.getProperty("java.vm.name") + " " + System.getProperty("java.version") + ", "
				+ System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
	}
}
