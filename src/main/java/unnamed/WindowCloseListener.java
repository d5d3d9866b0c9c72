package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window by its frame asks its owner to close, as its Cancel does. */
class WindowCloseListener extends WindowAdapter {

	private final Runnable close;

	WindowCloseListener(OptionsDialog owner) {
		close = owner::requestClose;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		close.run();
	}
}
