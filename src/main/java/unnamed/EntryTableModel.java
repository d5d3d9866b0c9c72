package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of EntryFrame's entry table; they are shown, not edited. */
@SuppressWarnings("serial")
class EntryTableModel extends DefaultTableModel {
	final EntryFrame owner;

	EntryTableModel(EntryFrame owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
