package geom;

import org.jogamp.vecmath.Point4f;

/** A point with a weight (x, y, z, w), as a shader takes it. */
public class Point3 extends Point4f {

	private static final long serialVersionUID = 1L;

	public Point3() {
	}

	public Point3(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}
