package unnamed;

/** The header line of exported text files: the prefix, then the pattern filled with its values. */
public enum Header {
	INSTANCE;

	public String prefix() {
		return "## ";
	}

	public String format(String pattern, Object... values) {
		return Messages.format(pattern, values);
	}
}
