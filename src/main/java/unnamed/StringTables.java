package unnamed;

/** The string table the program has installed, if any. */
public class StringTables {

	private static String[] current;

	public static String[] current() {
		return current;
	}

	public static void install(String[] table) {
		current = table;
	}
}
