package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** A sequence window's table of shots: one row selected at a time. */
@SuppressWarnings("serial")
class ShotTable extends JTable {
	final SequenceEditPanel owner;

	ShotTable(SequenceEditPanel owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
