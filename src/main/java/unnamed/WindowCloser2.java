package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the import dialog as its Escape key does: its list is saved first. */
public class WindowCloser2 extends WindowAdapter {
	private final ImportDialog dialog;

	public WindowCloser2(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeDialog();
	}
}
