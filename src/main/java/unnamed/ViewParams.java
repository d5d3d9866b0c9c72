package unnamed;

import geom.Vector3;
import geom.Vector33;

/** Where a limited view looks from and to, its half angles and its near and far limits. */
public class ViewParams {
	public final Vector33 eye;
	public final Vector3 direction;
	public final Vector3 up;
	public final double halfWidth;
	public final double halfHeight;
	public final double near;
	public final double far;

	public ViewParams(Vector33 eye, Vector3 direction, Vector3 up, double halfWidth, double halfHeight, double near, double far) {
		this.eye = eye;
		this.direction = direction;
		this.up = up;
		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;
		this.near = near;
		this.far = far;
	}
}
