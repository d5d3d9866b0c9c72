package unnamed;

/** The settings that switch parts of the program; null while none are registered. */
public class Toggles {

	public static Settings[] getSettings() {
		return Settings.getFlags();
	}
}
