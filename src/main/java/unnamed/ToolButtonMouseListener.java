package unnamed;

import java.awt.event.MouseEvent;

/** Over one of the editor's zoom, fit or reset buttons the scene shows the hand cursor; leaving it, the tool goes back to select. */
public class ToolButtonMouseListener extends java.awt.event.MouseAdapter {
	final EditorPanel owner;

	public ToolButtonMouseListener(EditorPanel owner) {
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
