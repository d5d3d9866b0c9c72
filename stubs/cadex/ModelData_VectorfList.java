// Stand-in for the CAD Exchanger SDK (not served here): a list of vectors.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_VectorfList {
	private final List<ModelData_Vectorf> vectors = new ArrayList<>();

	public void add(ModelData_Vectorf vector) {
		vectors.add(vector);
	}

	public long Size() {
		return vectors.size();
	}

	public ModelData_Vectorf Access(long index) {
		return vectors.get((int) index);
	}
}
