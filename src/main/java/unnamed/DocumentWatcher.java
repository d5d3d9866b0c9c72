package unnamed;

/** Filters the import dialog's list again as its name filter text changes. */
public class DocumentWatcher extends DocumentEditListener {

	public DocumentWatcher(ImportDialog owner) {
		super(owner::applyFilters);
	}
}
