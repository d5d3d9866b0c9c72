package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

/** Makes the file keys images are read through. */
public class ParserFactory {

	public static class FileKeyFactory {

		/** A key on the image file, read when asked. */
		public static ImageKey open(Path path) {
			return new ImageKey(path);
		}
	}

	/** A file key whose read reports a failure as an unchecked error. */
	public static class ImageKey extends FileKey {

		ImageKey(Path path) {
			super(path, LoadMode.NONE);
		}

		@Override
		public synchronized BufferedImage readImage() {
			try {
				return super.readImage();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
