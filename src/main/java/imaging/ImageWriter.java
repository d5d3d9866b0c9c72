package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** Writes images in the format their file's extension names. */
public class ImageWriter {

	public static void write(BufferedImage image, Path file) throws IOException {
		String name = file.getFileName().toString();
		if (!ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file.toFile())) {
			throw new IOException("no writer for " + file);
		}
	}
}
