package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Runs its action whenever the text of the document it listens to changes. */
public class DocumentEditListener implements DocumentListener {
	private final Runnable action;

	public DocumentEditListener(Runnable action) {
		this.action = action;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		action.run();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		action.run();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		action.run();
	}
}
