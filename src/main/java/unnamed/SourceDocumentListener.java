package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Reads the scan window's input folder again whenever its path is edited. */
public class SourceDocumentListener implements DocumentListener {
	private final MainFrame2 window;

	public SourceDocumentListener(MainFrame2 window) {
		this.window = window;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		window.validateInputs();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		window.validateInputs();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		window.validateInputs();
	}
}
