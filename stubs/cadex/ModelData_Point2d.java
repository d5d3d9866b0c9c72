// Stand-in for the CAD Exchanger SDK (not served here): a 2-D point, e.g. a texture coordinate.
package cadex;

public class ModelData_Point2d {
	private final double x, y;

	public ModelData_Point2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double X() { return x; }

	public double Y() { return y; }
}
