// Stand-in for the CAD Exchanger SDK (not served here): a model: its root elements, walked by a visitor.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Model {
	private final List<ModelData_SceneGraphElement> roots = new ArrayList<>();

	/** Walks the scene graph depth first; enter/leave for assemblies and instances, Apply for parts. */
	public static abstract class ElementVisitor {
		public boolean VisitEnter(ModelData_Assembly assembly) { return true; }

		public void VisitLeave(ModelData_Assembly assembly) { }

		public boolean VisitEnter(ModelData_Instance instance) { return true; }

		public void VisitLeave(ModelData_Instance instance) { }

		public void Apply(ModelData_Part part) { }
	}

	public void AddRoot(ModelData_SceneGraphElement element) {
		roots.add(element);
	}

	public void Accept(ElementVisitor visitor) {
		for (ModelData_SceneGraphElement root : roots) {
			visit(root, visitor);
		}
	}

	private static void visit(ModelData_SceneGraphElement element, ElementVisitor visitor) {
		if (element instanceof ModelData_Part) {
			visitor.Apply((ModelData_Part) element);
		} else if (element instanceof ModelData_Instance) {
			ModelData_Instance instance = (ModelData_Instance) element;
			if (visitor.VisitEnter(instance)) {
				visit(instance.Reference(), visitor);
			}
			visitor.VisitLeave(instance);
		} else if (element instanceof ModelData_Assembly) {
			ModelData_Assembly assembly = (ModelData_Assembly) element;
			if (visitor.VisitEnter(assembly)) {
				for (ModelData_Instance instance : assembly.Instances()) {
					visit(instance, visitor);
				}
			}
			visitor.VisitLeave(assembly);
		}
	}
}
