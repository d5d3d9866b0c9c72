package loading;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import unnamed.ImageUtil;

/** Loads the image of one file; keys of the same file are equal. */
public class FileKey implements ImageRequest<BufferedImage> {

	private final File file;

	FileKey(File file) {
		this.file = file.getAbsoluteFile();
	}

	public File getFile() {
		return file;
	}

	@Override
	public BufferedImage load() {
		try {
			return ImageIO.read(file);
		} catch (IOException e) {
			return null;
		}
	}

	/** Bytes the file takes on disk, or (decoded) bytes its pixels take in memory. */
	public long getSize(boolean decoded) {
		if (!decoded) {
			return file.length();
		}
		Dimension d = ImageUtil.readSize(file);
		return d == null ? 0 : 4L * d.width * d.height;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FileKey && ((FileKey) o).file.equals(file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public String toString() {
		return file.getPath();
	}
}
