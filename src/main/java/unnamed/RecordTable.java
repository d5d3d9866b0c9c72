package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A table of records, one row selected at a time: Guard's route records, or the field options of an object
 * (TableEditDialog), kept as copies until they are written back.
 */
@SuppressWarnings("serial")
class RecordTable extends JXTable {
	final Guard owner;
	private final Rows rows;

	RecordTable(Guard owner, TableModel model) {
		super(model);
		this.owner = owner;
		this.rows = model instanceof Rows ? (Rows) model : null;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	RecordTable(ChangeEvent2 session) {
		this(null, new Rows(session));
	}

	public JXTable getTable() {
		return this;
	}

	@Override
	public DefaultTableModel getModel() {
		return (DefaultTableModel) super.getModel();
	}

	public Rows getRowModel() {
		return rows;
	}

	/** Adds a copy of the option as the last row. */
	public void addRow(FieldOption option) {
		rows.options.add(option.getData());
		rows.fireTableRowsInserted(rows.options.size() - 1, rows.options.size() - 1);
	}

	public List<FieldOption> getRows() {
		return new ArrayList<>(rows.options);
	}

	public void refresh() {
		rows.fireTableDataChanged();
	}

	/** Hides the column by giving it no width; the columns keep their indices. */
	public void hideColumn(int column) {
		TableColumn hidden = getColumnModel().getColumn(column);
		hidden.setMinWidth(0);
		hidden.setMaxWidth(0);
		hidden.setPreferredWidth(0);
	}

	/** The table's state: its sort order. */
	public List<? extends RowSorter.SortKey> getTableState() {
		return getRowSorter() == null ? null : getRowSorter().getSortKeys();
	}

	public void setTableState(List<? extends RowSorter.SortKey> state) {
		if (state != null && getRowSorter() != null) {
			getRowSorter().setSortKeys(state);
		}
	}

	/** The option rows: names always editable, the other values of removable options, while the object is editable. */
	static class Rows extends DefaultTableModel {
		private final ChangeEvent2 session;
		private final List<FieldOption> options = new ArrayList<>();

		Rows(ChangeEvent2 session) {
			super(0, OptionColumns.values().length);
			this.session = session;
		}

		/** The option of the row; null for no row. */
		public FieldOption getRow(int row) {
			return row >= 0 && row < options.size() ? options.get(row) : null;
		}

		@Override
		public int getRowCount() {
			return options == null ? 0 : options.size();
		}

		@Override
		public String getColumnName(int column) {
			return OptionColumns.values()[column].name().replace("Column", "");
		}

		@Override
		public Class<?> getColumnClass(int column) {
			Object value = options.isEmpty() ? null : options.get(0).get(OptionColumns.values()[column]);
			return value == null ? String.class : value.getClass();
		}

		@Override
		public Object getValueAt(int row, int column) {
			return options.get(row).get(OptionColumns.values()[column]);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			OptionColumns kind = OptionColumns.values()[column];
			return session.isEditable() && (kind == OptionColumns.nameColumn || options.get(row).isRemovable()
					&& kind != OptionColumns.idColumn && kind != OptionColumns.editModeColumn
					&& kind != OptionColumns.inDataSysColumn);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			options.get(row).set(OptionColumns.values()[column], value);
			fireTableCellUpdated(row, column);
		}

		/** Removes the row; an option of the object goes out of the object at once, so the rest keep their places. */
		@Override
		public void removeRow(int row) {
			options.remove(row);
			if (row < session.getOptionCount()) {
				session.getFieldOptions().remove(row);
			}
			fireTableRowsDeleted(row, row);
		}
	}
}
