package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the typed password in clear while the mouse holds down the dialog's reveal button. */
class HoverListener extends MouseAdapter {
	final PasswordDialog dialog;
	private char echoChar;

	HoverListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		echoChar = dialog.passwordField.getEchoChar();
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (echoChar != 0) {
			dialog.passwordField.setEchoChar(echoChar);
		}
	}
}
