package unnamed;

/** How a view colours what it draws. */
public enum ColorMode {
	ESON
}
