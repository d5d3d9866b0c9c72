package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Filters the import dialog's list again as its name filter text changes. */
public class DocumentWatcher implements DocumentListener {
	private final ImportDialog dialog;

	public DocumentWatcher(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.applyFilters();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.applyFilters();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.applyFilters();
	}
}
