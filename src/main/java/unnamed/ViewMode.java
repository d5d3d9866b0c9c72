package unnamed;

/** What a group of items shows. */
public enum ViewMode {
	POINT_CLOUD, AUTOLOAD, LEVEL, MANUAL;

	public static String nameOf(ViewMode mode) {
		return mode == null ? "" : mode.name();
	}
}
