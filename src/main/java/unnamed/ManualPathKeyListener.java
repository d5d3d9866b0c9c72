package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in a path field of FileTagEditorFrame scans its folder again. */
class ManualPathKeyListener extends KeyAdapter {
	private final FileTagEditorFrame frame;

	ManualPathKeyListener(FileTagEditorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			frame.reloadPath();
		}
	}
}
