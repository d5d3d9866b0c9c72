package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;

/** The file browser's save button: writes the paths of the session's files, one a line, to a file the user picks. */
@SuppressWarnings("serial")
class SaveAction extends AbstractAction {
	final FileBrowserPanel panel;

	SaveAction(FileBrowserPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileDialogResult result = FileDialogs.show(DialogMode.SAVE_ONE, FileBrowserPanel.lastDirectory, null, List.of());
		if (!result.isApproved()) return;
		save(result.getFile());
	}

	void save(File file) {
		List<String> lines = AppSettings.getController().getSession().getFiles().stream().map(File::getPath)
				.collect(Collectors.toList());
		try {
			Files.write(file.toPath(), lines);
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
		}
	}
}
