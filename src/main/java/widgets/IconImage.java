package widgets;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/** An icon of a widget as a paint: filling a widget's square with it draws the icon there (Icons.load). */
public class IconImage extends TexturePaint {

	public IconImage(BufferedImage image) {
		super(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
	}
}
