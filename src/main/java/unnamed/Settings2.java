package unnamed;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Program resources. */
public class Settings2 {

	/** The image of a class-path resource, or else of a file; null when there is none. */
	public static Image loadImage(String path) {
		try {
			URL url = Settings2.class.getResource(path);
			if (url != null)
				return ImageIO.read(url);
			File file = new File(path);
			return file.isFile() ? ImageIO.read(file) : null;
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
			return null;
		}
	}
}
