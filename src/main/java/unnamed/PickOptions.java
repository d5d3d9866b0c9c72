package unnamed;

/** How a pick in a view is done: the distance at which a panorama's sphere is hit. */
public class PickOptions {
	private double sphereRadius = 10.0;

	public double getSphereRadius() {
		return sphereRadius;
	}

	public void setSphereRadius(double radius) {
		this.sphereRadius = radius;
	}
}
