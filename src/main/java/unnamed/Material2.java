package unnamed;

import java.awt.Color;

import geom.ColorVector;

/** The colours and texture index a point cloud is drawn with. */
public class Material2 {
	public static final ColorVector DEFAULT_PRIMARY = new ColorVector(1f, 1f, 1f);
	public static final ColorVector DEFAULT_SECONDARY = new ColorVector(0f, 0f, 0f);

	private final ColorVector primary;
	private final ColorVector secondary;
	private final Color tertiary;
	private final int index;

	public Material2(ColorVector primary, ColorVector secondary, Color tertiary, int index) {
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.index = index;
	}

	public ColorVector getPrimary() {
		return primary;
	}

	public ColorVector getSecondary() {
		return secondary;
	}

	public Color getTertiary() {
		return tertiary;
	}

	public int getIndex() {
		return index;
	}
}
