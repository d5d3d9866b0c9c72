package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The result of an import: a tree of named nodes, each with properties (its attributes), the items read into it, the
 * objects (events) made for it, the names it refers to and the path of the node it is to be attached to.
 */
public class ImportResult {
	/** The pattern the names of loaded elements are checked against; null until a remote caller sets one. */
	public static java.util.regex.Pattern namePattern;

	private String name;
	private PropertyMap properties = new PropertyMap();
	private ImportResult parent;
	private final List<ImportResult> children = new ArrayList<>();
	private List<Named> items;
	private String attachmentExpression;
	private boolean parseError;
	private boolean flattened;
	private final List<NodeReference> references = new ArrayList<>();
	private final List<ChangeEvent2> events = new ArrayList<>();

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

	/** The child nodes; empty while there are none. */
	public List<ImportResult> getChildren() {
		return children;
	}

	/** Puts the child below this node, taking it out of the node it was in. */
	public void addChild(ImportResult child) {
		if (child.parent != null) {
			child.detachFrom(child.parent);
		}
		children.add(child);
		child.parent = this;
	}

	/** Takes this node out of the given parent. */
	public void detachFrom(ImportResult from) {
		if (from.children.remove(this) && parent == from) {
			parent = null;
		}
	}

	/** Moves the node below the given one. */
	public void setParent(ImportResult newParent) {
		newParent.addChild(this);
	}

	/** The child of the name (ignoring case if asked); null if there is none. */
	public ImportResult getChild(String childName, boolean ignoreCase) {
		for (ImportResult child : children) {
			if (ignoreCase ? childName.equalsIgnoreCase(child.name) : childName.equals(child.name)) {
				return child;
			}
		}
		return null;
	}

	/** The child at the index; null if there is none. */
	public ImportResult getChild(int index) {
		return index < children.size() ? children.get(index) : null;
	}

	/** The names from below the root down to this node, joined by '/'; "" for the root. */
	public String getPath() {
		return parent == null ? "" : parent.parent == null ? name : parent.getPath() + "/" + name;
	}

	/** The node that the path (names joined by '/') leads to from this node; null if it leads nowhere. */
	public ImportResult resolve(String path, boolean ignoreCase) {
		ImportResult node = this;
		for (String part : path.split("/")) {
			node = node == null ? null : node.getChild(part, ignoreCase);
		}
		return node;
	}

	/** Hands this node and every node below it to the consumer. */
	public void forEach(Consumer<ImportResult> consumer) {
		consumer.accept(this);
		for (ImportResult child : new ArrayList<>(children)) {
			child.forEach(consumer);
		}
	}

	/** The path of the node this one is to be attached to; null for none. */
	public String getAttachmentExpression() {
		return attachmentExpression;
	}

	public void setAttachmentExpression(String attachmentExpression) {
		this.attachmentExpression = attachmentExpression;
	}

	/** Whether a part of the node's line could not be read. */
	public boolean hasParseError() {
		return parseError;
	}

	public void setParseError(boolean parseError) {
		this.parseError = parseError;
	}

	/** Whether the nodes below this one are taken as one level. */
	public boolean isFlattened() {
		return flattened;
	}

	public void setFlattened(boolean flattened) {
		this.flattened = flattened;
	}

	/** The node's attributes: its properties. */
	public PropertyMap getAttributes() {
		return properties;
	}

	public void setAttributes(PropertyMap attributes) {
		this.properties = attributes;
	}

	/** The names of other nodes this one refers to. */
	public List<NodeReference> getReferences() {
		return references;
	}

	/** The objects made for the node. */
	public List<ChangeEvent2> getEvents() {
		return events;
	}

	/** The items read into this node; null while there are none. */
	public List<Named> getItems() {
		return items;
	}

	public void setItems(List<Named> items) {
		this.items = items;
	}
}
