package unnamed;

/** The columns of an ItemTable, in model order. */
public enum ColumnId {
	activeColumn, inDataSysColumn, itemNameColumn, nameColumn, commentColumn;

	public int getIndex() {
		return ordinal();
	}
}
