package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** A renderer that shows the locator's image entry as a picture on the view's canvas. */
public class ImageRenderer extends ViewRenderer {

	public ImageRenderer(Action view, Archive locator) {
		super(view, locator);
	}

	/** Reads the locator's image entry again and shows it. */
	public void refreshImage() {
		ArchiveIndex index = locator == null ? null : locator.getIndex();
		Path file = index == null ? null : index.getPath(EntryFlag.IMAGE);
		if (file == null || !Files.isRegularFile(file)) {
			return;
		}
		try {
			BufferedImage image = ImageIO.read(file.toFile());
			if (image != null && isDisplayEnabled()) {
				view.getCanvas().setOverlayImage(image);
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
