// Stand-in for the CAD Exchanger SDK (not served here): a leaf of the scene graph: B-rep and/or polygonal representations and a property table.
package cadex;

public class ModelData_Part extends ModelData_SceneGraphElement {
	private ModelData_BRepRepresentation brep;
	private ModelData_PolyRepresentation poly;
	private final ModelData_PropertyTable properties = new ModelData_PropertyTable();

	public ModelData_Part(Base_UTF16String name) {
		SetName(name);
	}

	public static int GetTypeId() {
		return 3;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public void AddRepresentation(ModelData_BRepRepresentation representation) {
		brep = representation;
	}

	public void AddRepresentation(ModelData_PolyRepresentation representation) {
		poly = representation;
	}

	public ModelData_BRepRepresentation BRepRepresentation() {
		return brep;
	}

	public ModelData_PolyRepresentation PolyRepresentation() {
		return poly;
	}

	public ModelData_PropertyTable Properties() {
		return properties;
	}
}
