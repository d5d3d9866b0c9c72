package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed output folder after each key, so Scan is enabled only for existing folders. */
public class OutputPathKeyListener extends KeyAdapter {
	private final FileScanFrame frame;

	public OutputPathKeyListener(FileScanFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		frame.updateScanEnabled();
	}
}
