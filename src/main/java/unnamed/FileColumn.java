package unnamed;

/** The columns of the file table (ColumnLayout), in the order its model shows them; a column's index is its ordinal. */
public enum FileColumn {
	FILETYPE(ItemValue.class), FILEPATH(String.class), FILENAME(String.class), FILEEXT(String.class), ID(Integer.class),
	OUTPUTNAME(String.class), POSITION(String.class), STATUS(Integer.class), STATE(Integer.class), COMMENT(String.class);

	private final Class<?> valueClass;

	FileColumn(Class<?> valueClass) {
		this.valueClass = valueClass;
	}

	/** The column's title: its name. */
	public String getTitle() {
		return name();
	}

	public Class<?> getValueClass() {
		return valueClass;
	}

	public int index() {
		return ordinal();
	}

	public int getIndex() {
		return ordinal();
	}

	public int getColumn() {
		return ordinal();
	}
}
