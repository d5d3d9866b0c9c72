package unnamed;

/** Holds the settings saved for the message views; none until they are saved. */
public class StateCacheHolder {
	private static Settings[] settings;

	public static Settings[] getSettings() {
		return settings;
	}

	public static void save(Settings[] newSettings) {
		settings = newSettings;
	}
}
