package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Rebuilds MainFrame3's output names when its start number changes. */
class SpinnerChangeListener implements ChangeListener {
	private final MainFrame3 frame;

	SpinnerChangeListener(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		frame.refreshOutputNames();
	}
}
