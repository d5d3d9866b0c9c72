// Stand-in for the CAD Exchanger SDK (not served here): a set of vertices with an appearance.
package cadex;

public abstract class ModelData_PolyVertexSet {
	private ModelData_Appearance appearance;

	public abstract int TypeId();

	public ModelData_Appearance Appearance() {
		return appearance;
	}

	public void SetAppearance(ModelData_Appearance appearance) {
		this.appearance = appearance;
	}
}
