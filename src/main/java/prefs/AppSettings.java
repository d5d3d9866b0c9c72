package prefs;

/** Settings of the program that the rules file sets: whether changes are tracked. */
public class AppSettings {
	private static boolean trackChanges;

	public static void setTrackChanges(boolean track) {
		trackChanges = track;
	}

	public static boolean isTrackChanges() {
		return trackChanges;
	}
}
