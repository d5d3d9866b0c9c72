// Stand-in for the CAD Exchanger SDK (not served here): the B-rep mesher. Meshing B-rep geometry is the SDK's own engine work, so the stand-in gives no triangles (an empty list).
package cadex;

public class ModelAlgo_BRepMesher {
	private final ModelAlgo_BRepMesherParameters parameters;

	public ModelAlgo_BRepMesher(ModelAlgo_BRepMesherParameters parameters) {
		this.parameters = parameters;
	}

	public ModelData_PolyShapeList Compute(ModelData_Body body) {
		return new ModelData_PolyShapeList();
	}
}
