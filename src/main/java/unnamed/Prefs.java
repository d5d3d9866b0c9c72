package unnamed;

/** The user's display preferences. */
public class Prefs {

	/** The colour theme chosen. */
	public static int themeId;
}
