package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Gives the key presses to the window's owner while the window has the focus (for owners that take keys). */
class WindowFocusHandler implements WindowFocusListener {

	final Object owner;

	WindowFocusHandler(Object owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		if (owner instanceof KeyHandler) {
			Context2.getInstance().focusGained((KeyHandler) owner);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		if (owner instanceof KeyHandler) {
			Context2.getInstance().focusLost((KeyHandler) owner);
		}
	}
}
