package geom;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/** A colour as three floats from 0 to 1, as the 3-D scene takes it. */
public class ColorVector extends Color3f {

	private static final long serialVersionUID = 1L;

	public ColorVector() {
	}

	public ColorVector(float r, float g, float b) {
		super(r, g, b);
	}

	public ColorVector(Color color) {
		super(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
	}
}
