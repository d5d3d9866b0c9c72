package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

/** Opens the report's file, with the program the desktop has for it, when its label is clicked. */
public class PathClickListener extends MouseAdapter {
	private final ValidationDialog dialog;
	private final FileReport report;

	public PathClickListener(ValidationDialog dialog, FileReport report) {
		this.dialog = dialog;
		this.report = report;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			Desktop.getDesktop().open(report.getPath().toFile());
		} catch (IOException | RuntimeException ex) {
			dialog.addMessage(ex.getMessage());
			Log.logger.error(Log.stackTrace(ex));
		}
	}
}
