package unnamed;

/** Process-wide switches. */
public class RuntimeFlags2 {

	private static volatile boolean active;

	public static boolean isActive() {
		return active;
	}

	public static boolean isEnabled() {
		return active;
	}

	public static boolean scanFlag() {
		return active;
	}

	public static boolean waitFlag() {
		return active;
	}

	private static volatile boolean debug;
	private static volatile boolean verbose;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	private static volatile boolean flag;
	private static volatile boolean altFlag;

	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean on) {
		flag = on;
	}

	public static boolean getAltFlag() {
		return altFlag;
	}

	public static boolean primaryFlag() {
		return active;
	}

	public static boolean secondaryFlag() {
		return active;
	}

	public static boolean debugFlag() {
		return debug;
	}

	public static boolean traceFlag() {
		return verbose;
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static void setVerbose(boolean on) {
		verbose = on;
	}

	public static boolean primary() {
		return active;
	}

	public static boolean secondary() {
		return active;
	}

	public static boolean isEditMode() {
		return active;
	}

	public static boolean isEditActive() {
		return active;
	}

	public static boolean isCompact() {
		return active;
	}

	public static boolean isStrict() {
		return active;
	}
}
