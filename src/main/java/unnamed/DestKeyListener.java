package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing a path into the copy window's field checks it again. */
class DestKeyListener extends KeyAdapter {
	private final CopyWindow window;

	DestKeyListener(CopyWindow window) {
		this.window = window;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		window.validateDestination();
	}
}
