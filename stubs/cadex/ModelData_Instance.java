// Stand-in for the CAD Exchanger SDK (not served here): a placed copy of a part or assembly.
package cadex;

public class ModelData_Instance extends ModelData_SceneGraphElement {
	private final ModelData_SceneGraphElement reference;
	private final ModelData_Transformation transformation;

	public ModelData_Instance(ModelData_SceneGraphElement reference, ModelData_Transformation transformation) {
		this.reference = reference;
		this.transformation = transformation;
	}

	public static int GetTypeId() {
		return 2;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public ModelData_SceneGraphElement Reference() {
		return reference;
	}

	public ModelData_Transformation Transformation() {
		return transformation == null ? new ModelData_Transformation() : transformation;
	}
}
