package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the scan window's output folders again whenever an output path is edited. */
public class PathDocumentListener implements DocumentListener {
	private final MainFrame2 window;

	public PathDocumentListener(MainFrame2 window) {
		this.window = window;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		window.validatePaths();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		window.validatePaths();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		window.validatePaths();
	}
}
