package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** A changed name filter of the batch tool or the image batch window can be applied again. */
class FilterKeyListener extends KeyAdapter {
	private BatchToolFrame frame;
	private ImageBatchWindow window;

	FilterKeyListener(BatchToolFrame frame) {
		this.frame = frame;
	}

	FilterKeyListener(ImageBatchWindow window) {
		this.window = window;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		(window != null ? window.filterButton : frame.btnApplyFilter).setEnabled(true);
	}
}
