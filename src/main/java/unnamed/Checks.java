package unnamed;

/** The checks the folder scan runs on each line of a file; the report has one column per check, in this order. */
public enum Checks {
	/** The line holds a character outside 7-bit ASCII. */
	NON_ASCII,
	/** The line holds a tab character. */
	TAB,
	/** The line ends in a space or a tab. */
	TRAILING_SPACE;

	/** Whether the line meets this check. */
	public boolean matches(String line) {
		switch (this) {
		case NON_ASCII:
			return line.chars().anyMatch(c -> c > 127);
		case TAB:
			return line.indexOf('\t') >= 0;
		default:
			return !line.isEmpty() && Character.isWhitespace(line.charAt(line.length() - 1));
		}
	}
}
