package unnamed;

/** Flags the program was started with; null until some are set. */
public class RuntimeFlags {

	private static String[] flags;

	public static String[] get() {
		return flags;
	}

	public static void set(String[] values) {
		flags = values;
	}
}
