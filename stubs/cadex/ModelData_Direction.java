// Stand-in for the CAD Exchanger SDK (not served here): a 3-D direction.
package cadex;

public class ModelData_Direction {
	private final double x, y, z;

	public ModelData_Direction(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double X() { return x; }

	public double Y() { return y; }

	public double Z() { return z; }
}
