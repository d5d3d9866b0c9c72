package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window by its frame asks its owner to close, as its Cancel does. */
class WindowCloseListener extends WindowAdapter {

	private final Runnable close;

	WindowCloseListener(OptionsDialog owner) {
		close = owner::requestClose;
	}

	/** Closing the copy window asks first while it copies, then ends the program. */
	WindowCloseListener(CopyWindow owner) {
		close = owner::confirmExit;
	}

	/** A window kept for later: closing hides it. */
	WindowCloseListener(javax.swing.JFrame owner) {
		close = () -> owner.setVisible(false);
	}

	@Override
	public void windowClosing(WindowEvent event) {
		close.run();
	}
}
