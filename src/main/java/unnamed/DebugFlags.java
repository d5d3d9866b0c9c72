package unnamed;

/** Whether the program runs in debug mode (then it goes on where it would otherwise stop). */
public class DebugFlags {

	private static volatile boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
