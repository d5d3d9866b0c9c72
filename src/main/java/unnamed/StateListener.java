package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Gives the main window's pin button the status text of the tab that is now selected. */
class StateListener implements ChangeListener {

	private final MainWindow window;

	StateListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (window.pinButton != null) {
			window.pinButton.setToolTipText(window.buildStatusText());
		}
	}
}
