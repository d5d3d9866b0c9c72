package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Tells the controller's focus tracker which window takes the keys now. */
class FocusListener implements WindowFocusListener {
	final KeyHandler window;
	final AppController controller;

	FocusListener(KeyHandler window, AppController controller) {
		this.window = window;
		this.controller = controller;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		controller.getFocusTracker().focusGained(window);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		controller.getFocusTracker().focusLost(window);
	}
}
