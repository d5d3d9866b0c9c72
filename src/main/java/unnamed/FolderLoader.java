package unnamed;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/** Loads the archives of the image batch window's input folder (those its size option takes), then hands them to it. */
class FolderLoader implements Runnable {
	private final ImageBatchWindow window;
	private final File folder;
	private final ArrayList<Archive> items;
	private final SizeOption option;

	FolderLoader(ImageBatchWindow window, File folder, ArrayList<Archive> items, SizeOption option) {
		this.window = window;
		this.folder = folder;
		this.items = items;
		this.option = option;
	}

	@Override
	public void run() {
		items.addAll(FileUtils2.readArchives(folder, option));
		SwingUtilities.invokeLater(() -> {
			window.processing = false;
			window.messageLabel.setText(String.valueOf(items.size()));
			window.loadFiles(items, folder);
		});
	}
}
