package geom;

import org.jogamp.vecmath.Quat4d;

/** A rotation in 3-D space, as a unit quaternion; a new one turns nothing. */
public class Rotation extends Quat4d {

	private static final long serialVersionUID = 1L;

	public Rotation() {
		super(0.0, 0.0, 0.0, 1.0);
	}
}
