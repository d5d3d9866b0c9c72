package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** ListController's task table: sorted by a click on a column header, one row selected at a time. */
@SuppressWarnings("serial")
class SortableTable extends JTable {
	final ListController owner;

	SortableTable(ListController owner, TableModel model) {
		super(model);
		this.owner = owner;
		setAutoCreateRowSorter(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
