package unnamed;

/** Program-wide switches; all off until one is set. */
public class Flags {
	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
