package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Rebuilds MainFrame3's output names as its suffix is typed. */
class TextKeyListener extends KeyAdapter {
	private final MainFrame3 frame;

	TextKeyListener(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		frame.refreshOutputNames();
	}
}
