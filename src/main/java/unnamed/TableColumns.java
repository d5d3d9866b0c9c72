package unnamed;

/** The columns of the import list (StringTable), in their order. */
public enum TableColumns {
	selectionColumn, idColumn, chargeColumn, projectNameColumn, projectIdColumn, originUserColumn, importedIdColumn,
	filteredColumn, ignoredColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn;

	public int index() {
		return ordinal();
	}
}
