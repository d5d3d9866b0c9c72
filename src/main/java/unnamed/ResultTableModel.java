package unnamed;

import javax.swing.table.DefaultTableModel;

/** The scan results: a tick box (only it is editable) and the found files and entries. */
public class ResultTableModel extends DefaultTableModel {
	private final FileScanFrame owner;

	public ResultTableModel(FileScanFrame owner, Object[][] data, String[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}
}
