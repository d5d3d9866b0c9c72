package unnamed;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Finds the program's own resources on the class path: its icon (an SVG named after the product) and logo. */
public class AppHelper {

	public static URL getResource(String name) {
		return AppHelper.class.getResource(name);
	}

	/** The program's icon; null when the build ships none. */
	public static URL getIconResource() {
		return getResource("/" + SystemInfo.getName() + ".svg");
	}

	/** The product logo, large or small; null when the build ships no icon. */
	public static Icon getLogoIcon(boolean small) {
		URL url = getIconResource();
		return url == null ? null : new ImageIcon(SvgRenderer.render(url, small ? 32 : 96));
	}
}
