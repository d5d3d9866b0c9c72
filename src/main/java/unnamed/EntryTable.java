package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** EntryFrame's table of entries: one row selected at a time. */
@SuppressWarnings("serial")
class EntryTable extends JTable {
	final EntryFrame owner;

	EntryTable(EntryFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
