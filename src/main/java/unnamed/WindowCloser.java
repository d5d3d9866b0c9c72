package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes a tool window when the user closes it (also for windows that do nothing on close by themselves). */
public class WindowCloser extends WindowAdapter {
	private final Object owner;

	public WindowCloser(Object owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		Log.logger.debug("closing " + owner.getClass().getSimpleName());
		e.getWindow().dispose();
	}
}
