package unnamed;

/** The user's preferences that the settings dialog switches: the option of its general tab, kept in the program's store. */
public class Preferences {
	private static final String OPTION = Preferences.class.getName() + ".option";

	public static boolean isOptionEnabled() {
		return AppRegistry.getInstance().getBoolean(OPTION, false);
	}

	public static void setOptionEnabled(boolean enabled) {
		AppRegistry.getInstance().putBoolean(OPTION, enabled);
	}
}
