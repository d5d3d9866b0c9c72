// Stand-in for the CAD Exchanger SDK (not served here): a 3-D vector that a transformation turns.
package cadex;

public class ModelData_Vector extends Coords3 {

	public ModelData_Vector(double x, double y, double z) {
		super(x, y, z);
	}

	/** Turns the vector by the rotation part of the transformation (no translation). */
	public void Transform(ModelData_Transformation t) {
		double nx = t.Data(0, 0) * x + t.Data(0, 1) * y + t.Data(0, 2) * z;
		double ny = t.Data(1, 0) * x + t.Data(1, 1) * y + t.Data(1, 2) * z;
		double nz = t.Data(2, 0) * x + t.Data(2, 1) * y + t.Data(2, 2) * z;
		x = nx;
		y = ny;
		z = nz;
	}
}
