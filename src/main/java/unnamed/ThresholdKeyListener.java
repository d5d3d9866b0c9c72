package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the batch tool's typed offset after each key: Run is enabled only for a number and a folder that exists. */
class ThresholdKeyListener extends KeyAdapter {
	private final BatchToolFrame frame;

	ThresholdKeyListener(BatchToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		frame.ready = frame.validateThreshold(frame.txtOffset);
		BatchToolFrame.btnRun.setEnabled(frame.loadSourcePath() && frame.ready);
	}
}
