package unnamed;

import geom.Matrix;

/** Puts a computed transform onto a scene object or a model. */
public class NodeTransforms {

	public static void apply(FieldEvent event, Matrix m, boolean relative) {
		event.applyTransform(m, event.getDefaultAttributes(), relative, true, true);
	}

	public static void applyToModel(Model model, Matrix m, boolean notify) {
		model.setTransform(new geom.Matrix4(m));
	}
}
