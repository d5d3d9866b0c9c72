package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Takes up the import folder anew each time the import dialog comes to the front (one may have been chosen meanwhile). */
public class WindowActivator extends WindowAdapter {
	private final ImportDialog dialog;

	public WindowActivator(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowActivated(WindowEvent e) {
		dialog.loadIfExists();
		dialog.applyFilters();
	}
}
