package math;

import org.jogamp.vecmath.Quat4d;

/** A rotation as a unit quaternion. */
public class Quaternion extends Quat4d {

	private static final long serialVersionUID = 1L;

	public Quaternion() {
		super(0, 0, 0, 1);
	}
}
