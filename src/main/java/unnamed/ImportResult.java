package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The result of an import: a tree of named nodes, each with properties and the items read into it. */
public class ImportResult {
	private String name;
	private PropertyMap properties = new PropertyMap();
	private ImportResult parent;
	private List<ImportResult> children;
	private List<Named> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	/** The node this one lies in; null for a root. */
	public ImportResult getParent() {
		return parent;
	}

	/** The child nodes; null while there are none. */
	public List<ImportResult> getChildren() {
		return children;
	}

	/** Puts the child below this node, taking it out of the node it was in. */
	public void addChild(ImportResult child) {
		if (child.parent != null) {
			child.detachFrom(child.parent);
		}
		if (children == null) {
			children = new ArrayList<>();
		}
		children.add(child);
		child.parent = this;
	}

	/** Takes this node out of the given parent. */
	public void detachFrom(ImportResult from) {
		if (from.children != null && from.children.remove(this) && parent == from) {
			parent = null;
		}
	}

	/** The items read into this node; null while there are none. */
	public List<Named> getItems() {
		return items;
	}

	public void setItems(List<Named> items) {
		this.items = items;
	}
}
