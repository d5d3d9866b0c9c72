package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed input folder after each key, so Scan is enabled only for existing folders. */
public class InputPathKeyListener extends KeyAdapter {
	private final FileScanFrame frame;
	private ImageBatchWindow window;

	/** Loads the image batch window's typed folder again after each key. */
	public InputPathKeyListener(ImageBatchWindow window) {
		this((FileScanFrame) null);
		this.window = window;
	}

	public InputPathKeyListener(FileScanFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (window != null) {
			window.updateState(1);
		} else {
			frame.updateScanEnabled();
		}
	}
}
