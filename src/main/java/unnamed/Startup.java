package unnamed;

/** Prepares a program's start: registers the default settings. */
public class Startup {

	public static void init(String[] args) {
		Settings.register(new Settings[] { new Settings() });
	}
}
