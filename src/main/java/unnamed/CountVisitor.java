package unnamed;

import cadex.ModelData_Model;
import cadex.ModelData_Part;

/** Counts the parts of a CAD model: the steps of a conversion. */
public class CountVisitor extends ModelData_Model.ElementVisitor {
	public int count;

	public CountVisitor(ModelConverter2 converter) {
	}

	@Override
	public void Apply(ModelData_Part part) {
		count++;
	}
}
