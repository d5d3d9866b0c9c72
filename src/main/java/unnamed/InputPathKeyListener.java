package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed input folder after each key, so Scan is enabled only for existing folders. */
public class InputPathKeyListener extends KeyAdapter {
	private final FileScanFrame frame;

	public InputPathKeyListener(FileScanFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		frame.updateScanEnabled();
	}
}
