package unnamed;

import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/** A table of FileEntry rows (FileTableModel) with its view: one column per FileColumn, some of them hidden. */
public class ColumnLayout {

	/** The column each model column shows. */
	static final FileColumn[] columns = FileColumn.values();

	private final FileTableModel model = new FileTableModel(this);
	private final JTable table = new JTable(model);

	public JTable getTable() {
		return table;
	}

	/** Hides the column of the given index: it keeps its place but takes no width. */
	public void addColumn(int index) {
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	public int addEntry(FileEntry entry) {
		return model.addRow(entry);
	}

	/** The row's entry; null past the last row. */
	public FileEntry getEntry(int row) {
		return row >= 0 && row < model.getRowCount() ? model.getRow(row) : null;
	}

	public FileEntry getRow(int row) {
		return getEntry(row);
	}

	/** Another entry than except whose value in the given column reads as value; null when there is none. */
	public FileEntry findEntry(String value, int column, FileEntry except) {
		for (int row = 0; row < model.getRowCount(); row++) {
			Object cell = model.getValueAt(row, column);
			if (model.getRow(row) != except && cell != null && cell.toString().equals(value)) {
				return model.getRow(row);
			}
		}
		return null;
	}

	/** How many rows hold a file of one of the given types. */
	public int count(Collection<ItemValue> types) {
		return (int) model.getRows().stream().filter(entry -> types.contains(entry.getType())).count();
	}

	public void removeRow(int row) {
		model.removeRow(row);
	}

	public int size() {
		return model.getRowCount();
	}

	public int getRowCount() {
		return size();
	}

	public void refresh() {
		model.refresh();
	}

	public void clear() {
		model.getRows().clear();
		model.refresh();
	}
}
