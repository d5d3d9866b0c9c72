// Stand-in for the CAD Exchanger SDK (not served here): a group of instances.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Assembly extends ModelData_SceneGraphElement {
	private final List<ModelData_Instance> instances = new ArrayList<>();

	public ModelData_Assembly(Base_UTF16String name) {
		SetName(name);
	}

	public static int GetTypeId() {
		return 1;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public ModelData_Instance AddInstance(ModelData_SceneGraphElement element, ModelData_Transformation transformation) {
		ModelData_Instance instance = new ModelData_Instance(element, transformation);
		instances.add(instance);
		return instance;
	}

	List<ModelData_Instance> Instances() {
		return instances;
	}
}
