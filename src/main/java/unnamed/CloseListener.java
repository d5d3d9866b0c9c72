package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the licence key dialog's window cancels it. */
class CloseListener extends WindowAdapter {

	private final ConnectDialog dialog;

	CloseListener(ConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
