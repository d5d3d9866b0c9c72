package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A copy option changed: the copy window works out the space needed again. */
class RefreshButtonListener implements ActionListener {
	private final CopyWindow window;

	RefreshButtonListener(CopyWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.updateSpaceInfo();
	}
}
