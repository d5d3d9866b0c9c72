package unnamed;

/** Guard's read-only route table: see RowTableModel. */
class RecordTableModel extends RowTableModel {

	RecordTableModel(Guard owner, Object[][] rows, Object[] columns) {
		super(owner, rows, columns);
	}
}
