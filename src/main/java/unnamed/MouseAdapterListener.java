package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Hands the mouse events of the field panel's table on to the panel. */
class MouseAdapterListener extends MouseAdapter {
	final FieldPanel panel;

	MouseAdapterListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		panel.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		panel.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		panel.mouseReleased(e);
	}
}
