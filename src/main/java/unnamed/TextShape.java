package unnamed;

/** A line of text shown over the 3-D view at a position in pixels. */
public class TextShape extends LabelShape {
	private final String text;
	private final int x;
	private final int y;

	public TextShape(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
