package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Makes a focused frame the one that gets key presses, and lets it go when it loses the focus. */
class WindowFocusHandler2 implements WindowFocusListener {
	final KeyHandler owner;

	WindowFocusHandler2(KeyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		Context2.getInstance().focusGained(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		Context2.getInstance().focusLost(owner);
	}
}
