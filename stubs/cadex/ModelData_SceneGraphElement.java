// Stand-in for the CAD Exchanger SDK (not served here): an element of a model's scene graph, with a name and an appearance.
package cadex;

public abstract class ModelData_SceneGraphElement {
	private Base_UTF16String name = new Base_UTF16String("");
	private ModelData_Appearance appearance;

	public Base_UTF16String Name() {
		return name;
	}

	public void SetName(Base_UTF16String name) {
		this.name = name;
	}

	public ModelData_Appearance Appearance() {
		return appearance;
	}

	public void SetAppearance(ModelData_Appearance appearance) {
		this.appearance = appearance;
	}

	public abstract int TypeId();
}
