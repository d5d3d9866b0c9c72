package unnamed;

/** How a timeline bar is drawn. */
public enum BarStyle {
	FILLED, FILLED_AND_HEDGE
}
