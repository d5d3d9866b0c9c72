// Stand-in for the CAD Exchanger SDK (not served here): the polygonal sets of a part.
package cadex;

public class ModelData_PolyRepresentation {
	private final ModelData_PolyShapeList list;

	public ModelData_PolyRepresentation(ModelData_PolyShapeList list) {
		this.list = list;
	}

	public ModelData_PolyShapeList Get() {
		return list;
	}
}
