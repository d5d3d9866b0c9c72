package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of Guard's record table; they are shown, not edited. */
@SuppressWarnings("serial")
class RecordTableModel extends DefaultTableModel {
	final Guard owner;

	RecordTableModel(Guard owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
