package unnamed;

import java.awt.Color;

import geom.ColorVector;

/** The named colours of the 3-D scene, each as an AWT colour and as a scene colour. */
public enum ColorPreset {
	COLOR_WHITE(Color.WHITE), COLOR_RED(Color.RED), COLOR_GREEN(Color.GREEN), COLOR_BLUE(Color.BLUE),
	COLOR_YELLOW(Color.YELLOW), COLOR_LIGHT_GRAY(Color.LIGHT_GRAY), COLOR_DARK_GRAY(Color.DARK_GRAY),
	COLOR_BLACK(Color.BLACK);

	private final Color color;

	ColorPreset(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public ColorVector getVector() {
		return new ColorVector(color);
	}
}
