package unnamed;

import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/** What the program runs on (system and Java) and which build it is (from its jar manifest or development properties). */
public class SystemInfo {

	public static final String TITLE = "Implementation-Title";
	public static final String VERSION = "Implementation-Version";
	public static final String BUILD_DATE = "Build-Date";

	private static final Properties build = new Properties();

	public static synchronized void loadManifest(Manifest manifest) {
		if (manifest == null) {
			return;
		}
		Attributes attributes = manifest.getMainAttributes();
		for (String key : new String[] { TITLE, VERSION, BUILD_DATE }) {
			String value = attributes.getValue(key);
			if (value != null) {
				build.setProperty(key, value);
			}
		}
	}

	/** Takes the build values of the given properties, later ones overriding earlier ones. */
	public static synchronized void loadProperties(Properties... properties) {
		for (Properties p : properties) {
			if (p != null) {
				build.putAll(p);
			}
		}
	}

	public static synchronized String getName() {
		return build.getProperty(TITLE, "");
	}

	public static synchronized String getVersion() {
		return build.getProperty(VERSION, "");
	}

	public static synchronized String getBuildDate() {
		return build.getProperty(BUILD_DATE, "");
	}

	public static String getOsName() {
		return System.getProperty("os.name");
	}

	public static String getOsVersion() {
		return System.getProperty("os.version");
	}

	public static String getOsArch() {
		return System.getProperty("os.arch");
	}

	public static String getJavaVersion() {
		return System.getProperty("java.version");
	}

	/** The system the program runs on, in one line: system, version, architecture and Java version. */
	public static String describe() {
		return getOsName() + " " + getOsVersion() + " " + getOsArch() + ", Java " + getJavaVersion();
	}
}
