package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in MainWindow2's path field loads the folder typed. */
class PathKeyListener3 extends KeyAdapter {
	private final MainWindow2 window;

	PathKeyListener3(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			window.validatePath(window.pathField, window.statusLabel);
		}
	}
}
