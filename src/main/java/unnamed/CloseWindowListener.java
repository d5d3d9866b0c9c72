package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a ListEditorDialog's window asks first, as its Escape key does. */
class CloseWindowListener extends WindowAdapter {

	private final ListEditorDialog dialog;

	CloseWindowListener(ListEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirmClose();
	}
}
