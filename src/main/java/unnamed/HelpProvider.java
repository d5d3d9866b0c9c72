package unnamed;

/** Whether the program's help is offered; the rules file switches it. */
public class HelpProvider {
	private static boolean enabled;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
