// Stand-in for the CAD Exchanger SDK (not served here): a 3-D point.
package cadex;

public class ModelData_Point extends Coords3 {

	public ModelData_Point(double x, double y, double z) {
		super(x, y, z);
	}
}
