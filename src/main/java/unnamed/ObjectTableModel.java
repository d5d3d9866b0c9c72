package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of an object editor's step table; they are shown, not edited. */
@SuppressWarnings("serial")
class ObjectTableModel extends DefaultTableModel {
	final ObjectEditor owner;

	ObjectTableModel(ObjectEditor owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
