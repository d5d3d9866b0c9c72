package unnamed;

/** How a view colours its image: in colour or in grey. */
public enum ColorScheme {
	COLOR, GRAY
}
