package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/** The pages of a ProjectDocument as a tree table; selecting a row shows its page. */
public class TreeTable3 extends JXTreeTable implements PairListener {

	private static final long serialVersionUID = 1L;

	private final ProjectDocument document;
	private final TableFilter filter;

	public TreeTable3(ProjectDocument document, TreeTableModel model, TableFilter filter, int rowHeight) {
		super(model);
		this.document = document;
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

	/** Shows the page of the selected row. */
	void showSelected() {
		EntryProvider provider = providerAt(getSelectedRow());
		if (provider != null && provider.getItem() != null && provider.getItem() != document.currentPage) {
			document.showPageFrom(provider, true);
		}
	}

	private EntryProvider providerAt(int row) {
		TreePath path = row < 0 ? null : getPathForRow(row);
		if (path == null) {
			return null;
		}
		Object value = ((TreeNode) path.getLastPathComponent()).getUserObject();
		return value instanceof EntryProvider ? (EntryProvider) value : null;
	}

	/** Selects the row of the pair's first entry (an EntryProvider), if the table shows it. */
	private void select(PairHolder pair) {
		for (int row = 0; row < getRowCount(); row++) {
			EntryProvider provider = providerAt(row);
			if (provider != null && provider == pair.getFirst()) {
				getSelectionModel().setSelectionInterval(row, row);
				break;
			}
		}
		repaint();
	}

	@Override
	public void firstChanged(PairHolder pair) {
		select(pair);
	}

	@Override
	public void secondChanged(PairHolder pair) {
		select(pair);
	}
}
