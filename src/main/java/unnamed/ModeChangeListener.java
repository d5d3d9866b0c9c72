package unnamed;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Enables the scan window's box fields while the box is switched on. */
public class ModeChangeListener implements ChangeListener {
	private final MainFrame2 window;

	public ModeChangeListener(MainFrame2 window) {
		this.window = window;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		window.setPanelEnabled(window.matrixPanel, ((AbstractButton) e.getSource()).isSelected());
	}
}
