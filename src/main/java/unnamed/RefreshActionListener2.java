package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A copy option changed: the copy window works out the space needed again. */
class RefreshActionListener2 implements ActionListener {
	private final CopyWindow window;

	RefreshActionListener2(CopyWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.updateSpaceInfo();
	}
}
