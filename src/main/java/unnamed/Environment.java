package unnamed;

/** Facts about how the program runs. */
public class Environment {

	/** Running from the build tree (the classes lie in a folder, not in a jar). */
	public static boolean isDevelopment() {
		return Environment.class.getProtectionDomain().getCodeSource() != null
				&& !Environment.class.getProtectionDomain().getCodeSource().getLocation().getPath().endsWith(".jar");
	}

	/** Running as the installed program: from its jar. */
	public static boolean isBundled() {
		return !isDevelopment();
	}

	/** The debug feature is switched on. */
	public static boolean isDebug() {
		return FeatureFlag.DebugMode.isEnabled();
	}

	public static boolean d() {
		return isDebug();
	}

	/** The extended feature set is switched on. */
	public static boolean isExtendedMode() {
		return Feature.MY4D_EXTENDED.isEnabled();
	}

	/** Lines on this system end with a line feed. */
	public static boolean usesLineFeed() {
		return System.lineSeparator().endsWith("\n");
	}

	/** A user sits at the program's console. */
	public static boolean isInteractive() {
		return System.console() != null;
	}

	/** A camera mode needs a screen to show the view on. */
	public static boolean allowsCameraMode() {
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	/** Informational lines are not logged. */
	public static boolean isQuiet() {
		return !Log.logger.isInfoEnabled();
	}

	/** The name of the environment the program runs in (null: none set). */
	private static String name;

	public static String getName() {
		return name;
	}

	public static void setName(String newName) {
		name = newName;
	}
}
