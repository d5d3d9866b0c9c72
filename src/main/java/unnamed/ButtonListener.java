package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The progress window's button: closes the window, which stops its task after the current archive. */
class ButtonListener implements ActionListener {

	private final ProgressWindow window;

	ButtonListener(ProgressWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window.frame != null) {
			window.frame.dispose();
		}
	}
}
