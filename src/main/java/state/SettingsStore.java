package state;

import unnamed.Settings;

/** The settings registered with the program, as the record registry reads and sets them. */
public class SettingsStore {

	public static Settings[] getAll() {
		return Settings.getFlags();
	}

	public static void setAll(Settings[] settings) {
		Settings.setAll(settings);
	}
}
