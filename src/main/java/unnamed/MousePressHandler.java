package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Remembers where the mouse was pressed on the undecorated about window, so that a drag can move it. */
public class MousePressHandler extends MouseAdapter {

	private final AboutFrame frame;

	public MousePressHandler(AboutFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		AboutFrame.lastPoint = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		AboutFrame.lastPoint = null;
		frame.repaint();
	}
}
