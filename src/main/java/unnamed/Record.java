package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Something shown for checking in a split view: run fills the view's two image panels, unbind takes it off them again.
 * A record pairs an archive of a first folder with the archive under the same path in a second folder.
 */
public class Record {

	private static Settings[] settings;

	private final Archive archive;
	private final Archive counterpart;

	protected Record() {
		this(null, null);
	}

	Record(Archive archive, Archive counterpart) {
		this.archive = archive;
		this.counterpart = counterpart;
	}

	/** The settings registered; none until they are set. */
	public static Settings[] getSettings() {
		return settings;
	}

	/**
	 * Pairs each archive under the parser's first folder with the archive under the same path in its second folder:
	 * records whose counterpart exists are valid (true), the others contradict (false).
	 */
	public static Map<Boolean, List<Record>> partitionValid(OptionParser parser) {
		List<Archive> archives = new ArrayList<>();
		Path first = parser.primaryPath.toAbsolutePath();
		FileNameFilter.collect(first.toFile(), archives);
		return archives.stream()
				.map(a -> new Record(a, new Archive(parser.secondaryPath.resolve(first.relativize(a.getPath())), null)))
				.collect(Collectors.partitioningBy(r -> Files.exists(r.counterpart.getPath())));
	}

	public Archive getArchive() {
		return archive;
	}

	/** Shows this record in the two panels, reports on the label and enables the button once it is ready to be confirmed. */
	public void run(ImagePanel left, ImagePanel right, JButton runButton, JLabel statusLabel) {
		left.setImage(image(archive));
		right.setImage(image(counterpart));
		statusLabel.setText(archive.getName());
		runButton.setEnabled(true);
	}

	/** Takes this record off the two panels. */
	public void unbind(ImagePanel left, ImagePanel right) {
		left.setImage(null);
		right.setImage(null);
	}

	private static BufferedImage image(Archive archive) {
		ArchiveIndex index = archive.getIndex();
		Path file = index == null ? null : index.getPath(EntryFlag.IMAGE);
		try {
			return file == null ? null : ImageIO.read(file.toFile());
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
	}
}
