package unnamed;

import java.util.prefs.Preferences;

/** Keeps the name of the look-and-feel last applied, for the next start. */
public class ThemeSettings {

	private static final Preferences store = Preferences.userNodeForPackage(ThemeSettings.class);

	public static void update(String theme) {
		store.put("theme", theme);
	}
}
