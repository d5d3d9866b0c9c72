// Stand-in for the CAD Exchanger SDK (not served here): poly-lines, each a list of points.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_PolyLineSet extends ModelData_PolyVertexSet {
	private final List<ModelData_Point[]> lines = new ArrayList<>();

	public static int GetTypeId() {
		return 11;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public static ModelData_PolyLineSet Cast(ModelData_PolyVertexSet set) {
		return (ModelData_PolyLineSet) set;
	}

	public void AddPolyLine(ModelData_Point[] points) {
		lines.add(points);
	}

	public int NumberOfPolyLines() { return lines.size(); }

	public int NumberOfVertices(int line) { return lines.get(line).length; }

	public ModelData_Point Coordinate(int line, int vertex) { return lines.get(line)[vertex]; }
}
