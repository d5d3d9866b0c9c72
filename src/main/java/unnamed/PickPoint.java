package unnamed;

import geom.Vector3;
import geom.Vector33;

/** Intersects pick rays with locators. */
public class PickPoint {

	/** Where the ray from the locator's position along the direction meets its panorama sphere; null for no direction. */
	public static Vector33 intersect(Archive locator, Vector3 direction, PickOptions options) {
		if (locator == null || direction == null || direction.lengthSquared() == 0.0) {
			return null;
		}
		double radius = options != null ? options.getSphereRadius() : new PickOptions().getSphereRadius();
		Vector3 unit = new Vector3(direction);
		unit.normalize();
		Vector33 origin = locator.getLocation();
		return new Vector33(origin.x + radius * unit.x, origin.y + radius * unit.y, origin.z + radius * unit.z);
	}
}
