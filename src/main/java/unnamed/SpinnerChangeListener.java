package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Rebuilds MainFrame3's output names when its start number changes; tells a QuantityPanel's listeners of its value's change. */
class SpinnerChangeListener implements ChangeListener {
	private final Runnable action;

	SpinnerChangeListener(MainFrame3 frame) {
		action = frame::refreshOutputNames;
	}

	SpinnerChangeListener(QuantityPanel panel) {
		action = panel::fireListeners;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		action.run();
	}
}
