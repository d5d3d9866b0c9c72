package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed output folder after each key, so Scan is enabled only for existing folders. */
public class OutputPathKeyListener extends KeyAdapter {
	private final FileScanFrame frame;
	private ImageBatchWindow window;

	/** Loads the image batch window's typed folder again after each key. */
	public OutputPathKeyListener(ImageBatchWindow window) {
		this((FileScanFrame) null);
		this.window = window;
	}

	public OutputPathKeyListener(FileScanFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (window != null) {
			window.updateState(0);
		} else {
			frame.updateScanEnabled();
		}
	}
}
