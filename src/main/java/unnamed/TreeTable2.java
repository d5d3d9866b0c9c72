package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/** The entries of a PageViewer as a tree table; selecting a row shows its entry. */
public class TreeTable2 extends JXTreeTable {

	private static final long serialVersionUID = 1L;

	private final PageViewer page;
	private final TableFilter filter;

	public TreeTable2(PageViewer page, TreeTableModel model, TableFilter filter, int rowHeight) {
		super(model);
		this.page = page;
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

	/** Shows the entry of the selected row. */
	void showSelected() {
		int row = getSelectedRow();
		TreePath path = row < 0 ? null : getPathForRow(row);
		if (path == null) {
			return;
		}
		Object value = ((TreeNode) path.getLastPathComponent()).getUserObject();
		ItemRecord3 item = value instanceof EntryProvider ? ((EntryProvider) value).getItem() : null;
		if (item != null) {
			page.showEntry(item, true);
		}
	}
}
