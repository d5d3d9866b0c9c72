package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Tells the entry window's focus tracker when the window takes or loses the keys. */
class WindowFocusHandler3 implements WindowFocusListener {
	final EntryFrame frame;

	WindowFocusHandler3(EntryFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		frame.context.focusGained(frame);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		frame.context.focusLost(frame);
	}
}
