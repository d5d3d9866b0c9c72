package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** A changed name filter of the batch tool can be applied again. */
class FilterKeyListener extends KeyAdapter {
	private final BatchToolFrame frame;

	FilterKeyListener(BatchToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		frame.btnApplyFilter.setEnabled(true);
	}
}
