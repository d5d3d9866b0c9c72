package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Instance;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_Transformation;

import java.awt.Color;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Walks a CAD model: each assembly and part becomes an entry under the entry it lies in, placed by the
 * transformations of the instances above it and coloured by the nearest appearance; a part's property table
 * gives the attributes of its entry, its B-rep and polygon representations give its objects.
 */
public abstract class ShapeVisitor extends ModelData_Model.ElementVisitor {
	protected final ModelConverter2 converter;
	protected final Deque<ModelData_Transformation> transformStack = new ArrayDeque<>();
	/** The open entries, the innermost last. */
	protected final List<EntryContext> contexts = new ArrayList<>();
	protected final Deque<PropertyMap2> attributeStack = new ArrayDeque<>();
	protected PropertyMap2 defaultAttributes;
	protected final Tracker tracker = new Tracker();
	private String partName = "";

	/** Counts the parts done and tells the converter. */
	protected class Tracker {
		private int done;

		public void update() {
			converter.reportProgress(++done);
		}
	}

	protected ShapeVisitor(ModelConverter2 converter) {
		this.converter = converter;
	}

	protected abstract boolean isCompressed();

	public abstract void writeObject(ChangeEvent2 object, int index);

	protected abstract void startColoredEntry(String name, Color color);

	protected EntryContext currentContext() {
		return contexts.isEmpty() ? null : contexts.get(contexts.size() - 1);
	}

	private void leaveEntry() {
		contexts.remove(contexts.size() - 1);
	}

	/** The comment written with the entries: the import session's id. */
	protected String getComment() {
		return converter.getSessionId();
	}

	protected Settings getSettings() {
		return Settings.getCurrent();
	}

	/** The name of an object that has none: its part's name and its number. */
	protected String defaultName(int index) {
		return partName + " " + (index + 1);
	}

	/** The texture image file of the appearance, or null when it has none. */
	public Path texturePath(ModelData_Appearance appearance) {
		if (appearance == null || appearance.TextureFile() == null) {
			return null;
		}
		return Paths.get(appearance.TextureFile().toString());
	}

	@Override
	public boolean VisitEnter(ModelData_Assembly assembly) {
		converter.pushAppearance(assembly.Appearance());
		startColoredEntry(assembly.Name().toString(), converter.topColor());
		return true;
	}

	@Override
	public void VisitLeave(ModelData_Assembly assembly) {
		leaveEntry();
		converter.popColor();
	}

	@Override
	public boolean VisitEnter(ModelData_Instance instance) {
		transformStack.push(transformStack.peek().Multiplied(instance.Transformation()));
		converter.pushAppearance(instance.Appearance());
		return true;
	}

	@Override
	public void VisitLeave(ModelData_Instance instance) {
		converter.popColor();
		transformStack.pop();
	}

	@Override
	public void Apply(ModelData_Part part) {
		converter.pushAppearance(part.Appearance());
		PropertyWriter properties = new PropertyWriter(contexts.size());
		part.Properties().Accept(properties);
		attributeStack.push(properties.getTable());
		partName = part.Name().toString();
		Color color = converter.topColor();
		startColoredEntry(partName, color);
		converter.addBRepRepresentation(part.BRepRepresentation(), transformStack.peek(), color);
		converter.addPolyRepresentation(part.PolyRepresentation(), transformStack.peek(), part.Appearance(), color);
		leaveEntry();
		converter.popColor();
		tracker.update();
	}
}
