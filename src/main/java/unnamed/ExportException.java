package unnamed;

/** An export that cannot run; also holds the process-wide switch that lets a clean run export too. */
public class ExportException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private static volatile boolean active;

	public ExportException(String message) {
		super(message);
	}

	public static boolean isEnabled() {
		return active;
	}

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean on) {
		active = on;
	}
}
