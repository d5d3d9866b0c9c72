package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the undecorated about window along with the mouse dragged from the point where it was pressed. */
public class MouseDragHandler extends MouseMotionAdapter {

	private final AboutFrame frame;

	public MouseDragHandler(AboutFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (AboutFrame.lastPoint == null) {
			AboutFrame.lastPoint = e.getPoint();
			return;
		}
		Point location = frame.getLocation();
		frame.setLocation(location.x + e.getX() - AboutFrame.lastPoint.x, location.y + e.getY() - AboutFrame.lastPoint.y);
	}
}
