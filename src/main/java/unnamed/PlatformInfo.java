package unnamed;

import java.util.Locale;

/** The operating system the program runs on. */
public class PlatformInfo {

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase(Locale.ROOT).startsWith("windows");
	}
}
