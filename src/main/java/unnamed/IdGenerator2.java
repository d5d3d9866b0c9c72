package unnamed;

/** Whether the program's background id generation runs; paused while a file chooser is open. */
public class IdGenerator2 {

	private static volatile boolean active = true;

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean on) {
		active = on;
	}
}
