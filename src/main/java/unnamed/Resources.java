package unnamed;

/** A static pool of strings that ListDialog sets and reads; empty (null) until set. */
public class Resources {
	private static String[] strings;

	// the opaque flags the effects' texts check; none set
	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] newStrings) {
		strings = newStrings;
	}
}
