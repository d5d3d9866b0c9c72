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

	/** The number of top rows. */
	default int getCount() {
		return getExport().getChildCount();
	}
}
