package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the edition dialog's window cancels it, keeping the edition it was opened with. */
class CloseListener2 extends WindowAdapter {

	private final ReportDialog dialog;
	private final Bundle mode;

	CloseListener2(ReportDialog dialog, Bundle mode) {
		this.dialog = dialog;
		this.mode = mode;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
		Log.logger.debug("edition kept: " + mode);
	}
}
