package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/** Entries as a single-selection tree table without a visible root; selecting a row shows what it holds. */
public abstract class EntryTreeTable extends JXTreeTable {

	private static final long serialVersionUID = 1L;

	private final TableFilter filter;

	protected EntryTreeTable(TreeTableModel model, TableFilter filter, int rowHeight) {
		super(model);
		this.filter = filter;
		setRootVisible(false);
		setRowHeight(rowHeight);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				showSelected();
			}
		});
	}

	public TableFilter getFilter() {
		return filter;
	}

	/** Shows what the selected row holds. */
	abstract void showSelected();

	/** The EntryProvider the row shows, else null. */
	EntryProvider providerAt(int row) {
		TreePath path = row < 0 ? null : getPathForRow(row);
		if (path == null) {
			return null;
		}
		Object value = ((TreeNode) path.getLastPathComponent()).getUserObject();
		return value instanceof EntryProvider ? (EntryProvider) value : null;
	}
}
