package unnamed;

/** The columns of the field option table (TableEditDialog's RecordTable), in model order. */
public enum OptionColumns {
	nameColumn, idColumn, editModeColumn, activeColumn, publicColumn, XColumn, YColumn, ZColumn, inDataSysColumn,
	commentColumn;

	public int getIndex() {
		return ordinal();
	}
}
