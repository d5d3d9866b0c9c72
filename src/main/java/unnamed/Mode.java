package unnamed;

/** The entries of a view's toolbar. */
public enum Mode {
	ZOOM, RESET_VIEW, SEPARATOR, DISPLAY_STATIONS, FOREIGN_STATIONS, LOCALIZE_ON_2D, SCREENSHOT, SWITCH_STATIONS
}
