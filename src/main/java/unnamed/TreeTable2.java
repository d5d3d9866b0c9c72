package unnamed;

/** The entries of a PageViewer as a tree table; selecting a row shows its entry. */
public class TreeTable2 extends EntryTreeTable {

	private static final long serialVersionUID = 1L;

	private final PageViewer page;

	public TreeTable2(PageViewer page, TreeTableModel model, TableFilter filter, int rowHeight) {
		super(model, filter, rowHeight);
		this.page = page;
	}

	/** Shows the entry of the selected row. */
	@Override
	void showSelected() {
		EntryProvider provider = providerAt(getSelectedRow());
		ItemRecord3 item = provider != null ? provider.getItem() : null;
		if (item != null) {
			page.showEntry(item, true);
		}
	}
}
