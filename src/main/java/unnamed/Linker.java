package unnamed;

import java.awt.Window;

import geom.Matrix;
import geom.Matrix4;

/** Brings up to date what hangs on a scene object (the items linked to it, the panels showing it) once it changed. */
public class Linker {
	private final Context2 context;

	Linker(Context2 context) {
		this.context = context;
	}

	/** Places the object again where it is, so that the items linked to it follow, and tells the model's observers. */
	public void link(ChangeEvent2 object, Window owner) {
		reapply(object);
		context.fireModelEvent(new ModelEvent(ChangeType.SPECIFIC_DATA_MODIFIED, object));
		owner.repaint();
	}

	/** Places the linking object again where it is, so that the items it links follow. */
	public void link(LinkEvent object, Window owner) {
		reapply(object);
		if (object instanceof ChangeEvent2) {
			context.fireModelEvent(new ModelEvent(ChangeType.SPECIFIC_DATA_MODIFIED, (ChangeEvent2) object));
		}
		owner.repaint();
	}

	/** Links each object of the model. */
	public void link(Model model, Window owner) {
		for (ChangeEvent2 object : model.getObjects()) {
			link(object, owner);
		}
	}

	private static void reapply(Document2 object) {
		Matrix4 transform = object.getDefaultTransform();
		if (transform != null) {
			object.applyTransform(new Matrix(transform), object.getDefaultAttributes(), false, true, true);
		}
	}
}
