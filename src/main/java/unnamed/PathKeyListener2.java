package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing a path into the copy window's field checks it again. */
class PathKeyListener2 extends KeyAdapter {
	private final CopyWindow window;

	PathKeyListener2(CopyWindow window) {
		this.window = window;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		window.validateSource();
	}
}
