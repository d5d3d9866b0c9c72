package unnamed;

/** The pages of a ProjectDocument as a tree table; selecting a row shows its page. */
public class TreeTable3 extends EntryTreeTable implements PairListener {

	private static final long serialVersionUID = 1L;

	private final ProjectDocument document;

	public TreeTable3(ProjectDocument document, TreeTableModel model, TableFilter filter, int rowHeight) {
		super(model, filter, rowHeight);
		this.document = document;
	}

	/** Shows the page of the selected row. */
	@Override
	void showSelected() {
		EntryProvider provider = providerAt(getSelectedRow());
		if (provider != null && provider.getItem() != null && provider.getItem() != document.currentPage) {
			document.showPageFrom(provider, true);
		}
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
