package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the transfer dialog's window is taken as its Escape key: the item goes back where it was. */
public class TransferDialogWindowListener extends WindowAdapter {
	private final TransferDialog dialog;

	public TransferDialogWindowListener(TransferDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirm();
	}
}
