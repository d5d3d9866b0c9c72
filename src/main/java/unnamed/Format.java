package unnamed;

/** The kinds of records kept about files and processes. */
public enum Format {
	AutoloadFiles, DacElements, ImportedFiles, Subscriptions, ValidationProcess, TagElements;

	public int getCode() {
		return ordinal();
	}

	/** The format with the given code. */
	public static Format of(int code) {
		return values()[code];
	}

	/** The key records of this kind are filed under. */
	public String getKey() {
		return name();
	}

	public String getLabel() {
		return name();
	}
}
