package unnamed;

/** The mode the application runs in; null in normal use. */
public class ApplicationState {
	private static volatile String mode;

	public static String getMode() {
		return mode;
	}

	public static void setMode(String newMode) {
		mode = newMode;
	}
}
