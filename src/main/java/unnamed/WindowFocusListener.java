package unnamed;

import java.awt.event.WindowEvent;

/** The project window takes the arrow keys for its tables while it has the focus. */
class WindowFocusListener implements java.awt.event.WindowFocusListener {
	private final Project2 project;

	WindowFocusListener(Project2 project) {
		this.project = project;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		project.keyNavEnabled = true;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		project.keyNavEnabled = false;
	}
}
