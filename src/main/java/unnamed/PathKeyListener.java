package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed path of the import dialog after each key, so its import button is enabled for an existing file only. */
public class PathKeyListener extends KeyAdapter {
	private final FileImportDialog dialog;

	public PathKeyListener(FileImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.updateImportButton();
	}
}
