package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed path of the import dialog after each key, so its import button is enabled for an existing file only. */
public class PathKeyListener extends KeyAdapter {
	private final FileImportDialog dialog;
	private final PathChooserPanel panel;

	public PathKeyListener(FileImportDialog dialog) {
		this.dialog = dialog;
		this.panel = null;
	}

	/** Checks the typed path of a path chooser panel after each key. */
	public PathKeyListener(PathChooserPanel panel) {
		this.dialog = null;
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (panel != null) {
			panel.updateValue();
		} else {
			dialog.updateImportButton();
		}
	}
}
