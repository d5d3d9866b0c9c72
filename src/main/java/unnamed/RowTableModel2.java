package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a ListEditorDialog's table: only the check box column can be edited. */
class RowTableModel2 extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final ListEditorDialog dialog;

	RowTableModel2(ListEditorDialog dialog, Object[][] rows, String[] columns) {
		super(rows, columns);
		this.dialog = dialog;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == dialog.checkColumn;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == dialog.checkColumn ? Boolean.class : Object.class;
	}
}
