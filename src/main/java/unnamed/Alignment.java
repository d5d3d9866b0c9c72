package unnamed;

/** How a view's content is aligned. */
public enum Alignment {
	CENTER, LEADING, TRAILING, TOP, BASELINE
}
