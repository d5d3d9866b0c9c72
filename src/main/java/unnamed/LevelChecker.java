package unnamed;

/** The licence level in force; none until a licence has been validated. */
public class LevelChecker {
	private static LicenseType level;

	public static void setLevel(LicenseType type) {
		level = type;
	}

	public static LicenseType getLicenseType() {
		return level;
	}

	/** Whether the licence in force is of the given type. */
	public static boolean check(LicenseType type) {
		return level != null && level == type;
	}

	/** Whether the program runs limited: no valid licence is in force. */
	public static boolean isLimited() {
		return !LicenseType.isValid(level);
	}

	private static final LevelChecker checker = new LevelChecker();

	public static LevelChecker c() {
		return checker;
	}

	/** The level in force as text, null when there is none. */
	public String a() {
		return level == null ? null : level.getLevelString();
	}

	/** Whether the licence in force opens every view: a valid one above the viewer level. */
	public static boolean hasFullAccess() {
		return !isLimited() && level != LicenseType.DISCOVERPLUS;
	}

	/** Whether the licence in force opens the archive: an expert or advanced one. */
	public static boolean hasArchiveAccess() {
		return level == LicenseType.EXPERT || level == LicenseType.EDFAVANCEE;
	}

	/** Whether the program runs restricted: no valid licence is in force. */
	public static boolean isRestricted() {
		return isLimited();
	}
}
