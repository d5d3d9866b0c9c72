package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of key/value items to choose one from: whether a row is the chosen one, whether it has a value,
 * the key's and the value's text and a comment the user may type.
 */
public class ItemTable {
	private final List<Pair<Object, Object>> items = new ArrayList<>();
	private final List<String> comments = new ArrayList<>();
	private final ItemModel model = new ItemModel();
	private final JTable table = new JTable(model);

	public JTable getTable() {
		return table;
	}

	public void addItem(Pair<Object, Object> item) {
		items.add(item);
		comments.add("");
		model.fireTableRowsInserted(items.size() - 1, items.size() - 1);
	}

	/** Selects the row of the item with that index; -1 clears the selection. */
	public void setSelectedRow(int index) {
		if (index < 0 || index >= items.size()) {
			table.clearSelection();
			return;
		}
		int row = table.convertRowIndexToView(index);
		table.setRowSelectionInterval(row, row);
	}

	/** The item of the selected row; null when none is selected. */
	public Pair<Object, Object> getSelected() {
		int row = table.getSelectedRow();
		return row < 0 ? null : items.get(table.convertRowIndexToModel(row));
	}

	public void refresh() {
		model.fireTableDataChanged();
	}

	private class ItemModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public int getColumnCount() {
			return ColumnId.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return ColumnId.values()[column].name();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column <= ColumnId.inDataSysColumn.getIndex() ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == ColumnId.commentColumn.getIndex();
		}

		@Override
		public Object getValueAt(int row, int column) {
			Pair<Object, Object> item = items.get(row);
			switch (ColumnId.values()[column]) {
			case activeColumn:
				return table.isRowSelected(table.convertRowIndexToView(row));
			case inDataSysColumn:
				return item.getValue() != null;
			case itemNameColumn:
				return String.valueOf(item.getKey());
			case nameColumn:
				return item.getValue() == null ? "" : item.getValue().toString();
			default:
				return comments.get(row);
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			comments.set(row, value == null ? "" : value.toString());
			fireTableCellUpdated(row, column);
		}
	}
}
