package unnamed;

import java.awt.Color;

/** A label shown over the 3-D view. */
public class LabelShape {
	private Color color = Color.BLACK;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
