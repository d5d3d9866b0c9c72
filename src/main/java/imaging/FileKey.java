package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** One entry file of an archive; its image is read once and kept while someone holds it. */
public class FileKey {

	private final Path path;
	private final List<Callback> holders = new ArrayList<>();
	private BufferedImage image;

	public FileKey(Path path, LoadMode mode) {
		this.path = path;
		if (mode == LoadMode.PRELOAD && isAvailable()) {
			try {
				image = ImageIO.read(path.toFile());
			} catch (IOException e) {
				image = null; // read again, and reported, on first use
			}
		}
	}

	public Path getPath() {
		return path;
	}

	public boolean isAvailable() {
		return path != null && Files.isRegularFile(path);
	}

	/** The entry's file is there. */
	public boolean isValid() {
		return isAvailable();
	}

	public synchronized BufferedImage readImage() throws IOException {
		if (image == null) {
			image = ImageIO.read(path.toFile());
		}
		return image;
	}

	public BufferedImage loadImage() throws IOException {
		return readImage();
	}

	public synchronized void lock(Callback holder) {
		holders.add(holder);
	}

	public synchronized void unlock(Callback holder) {
		holders.remove(holder);
		if (holders.isEmpty()) {
			image = null;
		}
	}

	/** Drops the holder (or, for null, every holder) and the kept image once nobody holds it. */
	public synchronized void release(Callback holder) {
		if (holder == null) {
			holders.clear();
		}
		unlock(holder);
	}

	@Override
	public String toString() {
		return String.valueOf(path);
	}
}
