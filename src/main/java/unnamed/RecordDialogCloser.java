package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a record dialog's window cancels the dialog. */
class RecordDialogCloser extends WindowAdapter {
	private final RecordDialog dialog;

	RecordDialogCloser(RecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
