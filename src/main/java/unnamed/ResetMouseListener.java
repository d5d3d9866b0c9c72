package unnamed;

import java.awt.event.MouseEvent;

/** Over the editor's reset button the scene shows the hand cursor; leaving it, the tool goes back to select. */
public class ResetMouseListener extends java.awt.event.MouseAdapter {
	final EditorPanel owner;

	public ResetMouseListener(EditorPanel owner) {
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
