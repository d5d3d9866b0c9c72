// Stand-in for the CAD Exchanger SDK (not served here): a 3-D direction.
package cadex;

public class ModelData_Direction extends Coords3 {

	public ModelData_Direction(double x, double y, double z) {
		super(x, y, z);
	}
}
