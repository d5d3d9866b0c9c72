// Stand-in for the CAD Exchanger SDK (not served here): the three coordinates that its points, directions and vectors hold.
package cadex;

public abstract class Coords3 {
	double x, y, z;

	Coords3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double X() { return x; }

	public double Y() { return y; }

	public double Z() { return z; }
}
