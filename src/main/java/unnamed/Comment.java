package unnamed;

/** Comment lines of exported tables: they start with the prefix, so that readers of the table skip them. */
public enum Comment {
	INSTANCE;

	public String prefix() {
		return "# ";
	}
}
