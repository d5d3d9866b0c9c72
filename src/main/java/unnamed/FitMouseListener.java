package unnamed;

import java.awt.event.MouseEvent;

/** Over the editor's fit button the scene shows the hand cursor; leaving it, the tool goes back to select. */
public class FitMouseListener extends java.awt.event.MouseAdapter {
	final EditorPanel owner;

	public FitMouseListener(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.setWaitCursor();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.resetTool();
	}
}
