// Stand-in for the CAD Exchanger SDK (not served here): how finely the mesher works.
package cadex;

public class ModelAlgo_BRepMesherParameters {
	public enum Granularity {
		Coarse, Medium, Fine
	}

	private final Granularity granularity;

	public ModelAlgo_BRepMesherParameters(Granularity granularity) {
		this.granularity = granularity;
	}
}
