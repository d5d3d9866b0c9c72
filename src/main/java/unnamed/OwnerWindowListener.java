package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Puts the focus into the password field when the dialog opens; closing the window drops the input, as Cancel does. */
class OwnerWindowListener extends WindowAdapter {
	final PasswordDialog dialog;

	OwnerWindowListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.passwordField.requestFocusInWindow();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.passwordField.setText("");
	}
}
