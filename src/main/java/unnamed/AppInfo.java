package unnamed;

/** What the program knows of itself: the licence in force. */
public class AppInfo {

	/** The licence in force: its edition is the licence type that was validated; none before. */
	public static class License {
		public LicenseType getEdition() {
			return LevelChecker.getLicenseType();
		}
	}

	private static final AppInfo instance = new AppInfo();
	private final License license = new License();

	public static AppInfo getInstance() {
		return instance;
	}

	public License getLicense() {
		return license;
	}
}
