package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a table that shows them, not edits them (ListController's tasks, Guard's records). */
@SuppressWarnings("serial")
class RowTableModel extends DefaultTableModel {
	final Object owner;

	RowTableModel(Object owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
