package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of ListController's task table; they are shown, not edited. */
@SuppressWarnings("serial")
class RowTableModel extends DefaultTableModel {
	final ListController owner;

	RowTableModel(ListController owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
