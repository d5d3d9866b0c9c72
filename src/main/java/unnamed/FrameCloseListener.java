package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the export window cancels it. */
class FrameCloseListener extends WindowAdapter {
	final ColumnExportFrame frame;

	FrameCloseListener(ColumnExportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		frame.closeDialog();
	}
}
