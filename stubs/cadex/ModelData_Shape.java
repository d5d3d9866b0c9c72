// Stand-in for the CAD Exchanger SDK (not served here): a B-rep shape and the shapes it is made of.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Shape {
	private final ModelData_ShapeType type;
	private final List<ModelData_Shape> children = new ArrayList<>();

	protected ModelData_Shape(ModelData_ShapeType type) {
		this.type = type;
	}

	public void Append(ModelData_Shape shape) {
		children.add(shape);
	}

	/** Goes through all sub-shapes of one kind, depth first. */
	public static class Iterator {
		private final List<ModelData_Shape> found = new ArrayList<>();
		private int next;

		public Iterator(ModelData_Shape shape, ModelData_ShapeType type) {
			collect(shape, type);
		}

		private void collect(ModelData_Shape shape, ModelData_ShapeType type) {
			for (ModelData_Shape child : shape.children) {
				if (child.type == type) {
					found.add(child);
				}
				collect(child, type);
			}
		}

		public boolean HasNext() {
			return next < found.size();
		}

		public ModelData_Shape Next() {
			return found.get(next++);
		}
	}
}
