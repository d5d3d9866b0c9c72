package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in FileTagEditorFrame's path field scans its folder again. */
class PathFieldKeyListener extends KeyAdapter {
	private final FileTagEditorFrame frame;

	PathFieldKeyListener(FileTagEditorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			frame.reloadPath();
		}
	}
}
