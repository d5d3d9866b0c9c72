package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** The file browser's export button: copies the session's files into a folder the user picks. */
@SuppressWarnings("serial")
class ExportAction2 extends AbstractAction {
	final FileBrowserPanel panel;

	ExportAction2(FileBrowserPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(FileBrowserPanel.lastDirectory);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(panel) != JFileChooser.APPROVE_OPTION) return;
		export(chooser.getSelectedFile());
	}

	void export(File folder) {
		for (File file : AppSettings.getController().getSession().getFiles()) {
			try {
				Files.copy(file.toPath(), folder.toPath().resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException ex) {
				Log.logger.error(Log.describe(ex));
			}
		}
	}
}
