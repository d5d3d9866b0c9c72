package unnamed;

import java.awt.image.BufferedImage;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Loads an icon of an icon set from the class path, scaled to a square of the given size; null if there is none. */
public class IconLoader {

	public static ImageIcon load(String set, String name, int size) {
		URL url = IconLoader.class.getResource("/" + set + "/" + name);
		if (url == null) {
			return null;
		}
		Image image = new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	public static Icon getIcon(String set, String name, int size) {
		return load(set, name, size);
	}

	public static Icon loadIcon(String set, String name, int size) {
		return load(set, name, size);
	}

	/** An image from the class path; null if there is none. */
	public static BufferedImage load(String name) {
		return loadImage(name);
	}

	public static BufferedImage loadImage(String name) {
		URL url = name == null ? null : IconLoader.class.getResource("/" + name);
		if (url == null) {
			return null;
		}
		try {
			return javax.imageio.ImageIO.read(url);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/** The image as an icon scaled to a square of the given size; null if there is none. */
	public static Icon loadScaled(String name, int size) {
		BufferedImage image = loadImage(name);
		return image == null ? null : new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public static BufferedImage getImage(String name) {
		return loadImage(name);
	}
}
