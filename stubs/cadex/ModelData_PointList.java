// Stand-in for the CAD Exchanger SDK (not served here): a list of points.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_PointList {
	private final List<ModelData_Point> points = new ArrayList<>();

	public void add(ModelData_Point point) {
		points.add(point);
	}

	public long Size() {
		return points.size();
	}

	public ModelData_Point Access(long index) {
		return points.get((int) index);
	}
}
