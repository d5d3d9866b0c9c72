package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the timer window hides it, as its Cancel button does. */
class TimerFrameWindowListener extends WindowAdapter {

	private final TimerFrame frame;

	TimerFrameWindowListener(TimerFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.setVisible(false);
	}
}
