// Stand-in for the CAD Exchanger SDK (not served here): a surface; the stand-in only knows its kind.
package cadex;

public class ModelData_Surface {
	private final ModelData_SurfaceType type;

	public ModelData_Surface(ModelData_SurfaceType type) {
		this.type = type;
	}

	public ModelData_SurfaceType Type() {
		return type;
	}
}
