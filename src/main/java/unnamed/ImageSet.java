package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JLabel;

/** The archives of a source folder that the copy window copies: each entry of the folder is one archive. */
public class ImageSet {
	private final CopyWindow window;
	private final JLabel statusLabel;
	private final GaugeWidget progress;
	private final List<Archive> images = new ArrayList<>();

	public ImageSet(CopyWindow window, File source, JLabel statusLabel, GaugeWidget progress) {
		this.window = window;
		this.statusLabel = statusLabel;
		this.progress = progress;
	}

	/** Reads the folder's archives and tells the window how many files they hold and their size. */
	public void loadFolder(File folder) {
		images.clear();
		window.fileCount = 0;
		window.totalBytes = 0;
		File[] entries = folder.listFiles();
		if (entries == null) {
			return;
		}
		java.util.Arrays.sort(entries);
		progress.setPercent(0);
		for (int i = 0; i < entries.length; i++) {
			images.add(new Archive(entries[i].toPath(), null));
			try (Stream<Path> files = Files.walk(entries[i].toPath())) {
				files.filter(Files::isRegularFile).forEach(file -> {
					window.fileCount++;
					window.totalBytes += file.toFile().length();
				});
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			progress.setPercent((i + 1) * 100 / entries.length);
		}
		statusLabel.setToolTipText(folder.getPath());
	}

	public List<Archive> getImages() {
		return images;
	}
}
