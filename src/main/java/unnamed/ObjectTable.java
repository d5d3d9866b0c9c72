package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** An object editor's table of steps: one row selected at a time. */
@SuppressWarnings("serial")
class ObjectTable extends JTable {
	final ObjectEditor owner;

	ObjectTable(ObjectEditor owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
