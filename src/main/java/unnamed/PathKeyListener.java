package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed path of the import dialog after each key, so its import button is enabled for an existing file only. */
public class PathKeyListener extends KeyAdapter {
	private final FileImportDialog dialog;
	private final PathChooserPanel panel;
	private BatchToolFrame frame;

	/** Scans the typed folder of the batch tool after each key, so that Run is enabled for a folder that exists. */
	public PathKeyListener(BatchToolFrame frame) {
		this((FileImportDialog) null);
		this.frame = frame;
	}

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
		if (frame != null) {
			BatchToolFrame.btnRun.setEnabled(frame.loadSourcePath() && frame.ready);
		} else if (panel != null) {
			panel.updateValue();
		} else {
			dialog.updateImportButton();
		}
	}
}
