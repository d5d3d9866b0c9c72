package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Hands the mouse events of EntryFrame's table on to the window. */
class TableMouseHandler extends MouseAdapter {
	final EntryFrame frame;

	TableMouseHandler(EntryFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		frame.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		frame.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		frame.mouseReleased(e);
	}
}
