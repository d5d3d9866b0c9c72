package unnamed;

/** Reads whole numbers from text. */
public final class IntParser {

	private IntParser() {
	}

	/** The number the text holds, leading and trailing blanks aside; a NumberFormatException when it holds none. */
	public static int parse(String text) {
		return Integer.parseInt(text.trim());
	}
}
