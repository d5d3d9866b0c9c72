package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

/** The program's resources on the class path. */
public class Console {

	/** Writes a line to the program's console output. */
	public static void write(String text) {
		System.out.println(text);
	}

	public static URL resource(String name) {
		return Console.class.getResource("/" + name);
	}

	/** The named image, or an empty one where the class path holds none. */
	public static Image loadImage(String name) {
		URL url = resource(name);
		if (url == null) {
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		}
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/** The program's icon: the first one its windows carry; null while none does. */
	public static javax.swing.Icon getIcon() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (!window.getIconImages().isEmpty()) {
				return new javax.swing.ImageIcon(window.getIconImages().get(0));
			}
		}
		return null;
	}

	private static String appIcon = "";

	/** The file of the program's icon; "" while none is set. */
	public static String appIconPath() {
		return appIcon;
	}

	public static void setAppIconPath(String path) {
		appIcon = path == null ? "" : path;
	}

	/** The path of the named icon on the class path; "" if it holds none. */
	public static String iconPath(String name) {
		URL url = resource(name);
		return url == null ? "" : url.getPath();
	}

	/** The named resource of the class path; null if there is none. */
	public static URL getResource(String name) {
		return resource(name);
	}

	/** The resource of that name on the class path; null where there is none. */
	public static URL resolveResource(String name) {
		return resource(name);
	}

	/** The named icon of the class path; null where there is none. */
	private static javax.swing.Icon icon(String name) {
		URL url = resource(name);
		return url == null ? null : new javax.swing.ImageIcon(url);
	}

	/** The program's logo, large or small (logo.png, logo_small.png); null where the class path holds none. */
	public static javax.swing.Icon getLogo(boolean large) {
		return icon(large ? "logo.png" : "logo_small.png");
	}

	/** The icons of messages after which the program ends, or only the message closes (exit.png, close.png). */
	public static javax.swing.Icon exitOption() {
		return icon("exit.png");
	}

	public static javax.swing.Icon closeOption() {
		return icon("close.png");
	}

	/** The name of the file that marks the program's installation in its base folder. */
	public static String defaultLockName() {
		return "app.lock";
	}
}
