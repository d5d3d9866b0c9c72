package unnamed;

import java.awt.image.BufferedImage;

/** An image of an item and the width in the scene that the whole image spans. */
public class ImageSource {
	public final BufferedImage image;
	public final double pixelSize;

	public ImageSource(BufferedImage image, double pixelSize) {
		this.image = image;
		this.pixelSize = pixelSize;
	}

	public BufferedImage getImage() {
		return image;
	}
}
