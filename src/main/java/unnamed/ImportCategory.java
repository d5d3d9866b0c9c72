package unnamed;

/** The kinds of records kept in a project (those of Format), and NULL for an item that is of none. */
public enum ImportCategory {
	NULL, AutoloadFiles, DacElements, ImportedFiles, Subscriptions, ValidationProcess, TagElements;

	/** The key the category's records are filed under: that of its format. */
	public String getKey() {
		return Format.valueOf(name()).getKey();
	}

	public String getTitle() {
		return Format.valueOf(name()).getLabel();
	}

	/** The category records of the format are kept under. */
	public static ImportCategory of(Format format) {
		return format == null ? NULL : valueOf(format.name());
	}
}
