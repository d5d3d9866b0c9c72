// Stand-in for the CAD Exchanger SDK (not served here): a placement: a location and a main axis.
package cadex;

public class ModelData_Axis3Placement extends AxisPlacement {

	public ModelData_Axis3Placement(ModelData_Point location, ModelData_Direction axis) {
		super(location, axis);
	}
}
