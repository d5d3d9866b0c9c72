package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

/** Converts an image file into another format: the one the target's extension names. */
public class Converter {

	/** @return whether the target was written */
	public boolean convert(Path source, Path target, ProgressListener listener) {
		try {
			listener.report(0f);
			BufferedImage image = ImageIO.read(source.toFile());
			boolean written = image != null
					&& ImageIO.write(image, FilenameUtils.getExtension(target.toString()), target.toFile());
			listener.report(100f);
			return written;
		} catch (IOException e) {
			listener.fail(Log.describe(e));
			return false;
		}
	}
}
