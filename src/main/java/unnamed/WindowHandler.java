package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Fills the licence dialog with the licence's state when it opens. */
public class WindowHandler extends WindowAdapter {

	private final ActivationDialog dialog;

	public WindowHandler(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.refresh();
	}
}
