package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a sequence window's shot table; they are shown, not edited. */
@SuppressWarnings("serial")
class ShotTableModel extends DefaultTableModel {
	final SequenceEditPanel owner;

	ShotTableModel(SequenceEditPanel owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
