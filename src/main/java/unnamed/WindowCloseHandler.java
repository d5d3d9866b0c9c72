package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the record dialog's session when its window is closed. */
class WindowCloseHandler extends WindowAdapter {

	final RecordDialog2 dialog;

	WindowCloseHandler(RecordDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.stopSession();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		dialog.stopSession();
	}
}
