package unnamed;

/** The rows behind a table: what the table hands out when its content is exported. */
public interface ColumnSource {

	Export getExport();

	/** The table's label: what its root row holds. */
	default Object getLabel() {
		return getExport().getUserObject();
	}

	/** The texts of the top rows (null for a row that holds nothing). */
	default java.util.List<String> getValues() {
		Export export = getExport();
		java.util.List<String> values = new java.util.ArrayList<>();
		for (int i = 0; i < export.getChildCount(); i++) {
			Object row = ((javax.swing.tree.DefaultMutableTreeNode) export.getChildAt(i)).getUserObject();
			values.add(row == null ? null : row.toString());
		}
		return values;
	}

	/** The text of a row's cell: a top row holds its text in the first column only. */
	default String valueAt(int row, int column) {
		Object value = ((javax.swing.tree.DefaultMutableTreeNode) getExport().getChildAt(row)).getUserObject();
		return column == 0 && value != null ? value.toString() : null;
	}

	/** The number of top rows. */
	default int getCount() {
		return getExport().getChildCount();
	}
}
