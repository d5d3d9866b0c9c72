package style;

/** How an arrow is drawn. */
public enum ArrowStyle {
	STANDARD
}
