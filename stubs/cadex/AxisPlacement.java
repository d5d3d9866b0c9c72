// Stand-in for the CAD Exchanger SDK (not served here): what its placements hold, a location and a main axis.
package cadex;

public abstract class AxisPlacement {
	private final ModelData_Point location;
	private final ModelData_Direction axis;

	AxisPlacement(ModelData_Point location, ModelData_Direction axis) {
		this.location = location;
		this.axis = axis;
	}

	public ModelData_Direction Axis() {
		return axis;
	}
}
