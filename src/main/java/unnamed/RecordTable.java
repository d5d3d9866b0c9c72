package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** Guard's table of records: one row selected at a time. */
@SuppressWarnings("serial")
class RecordTable extends JTable {
	final Guard owner;

	RecordTable(Guard owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
