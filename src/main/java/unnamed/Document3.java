package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/** A document of a project: the specs it uses. */
public class Document3 {

	private final List<Item> specs = new ArrayList<>();

	public Document3() {
	}

	/** A document under the parent (none if null). */
	public Document3(Document3 parent) {
		if (parent != null) {
			parent.addChild(this);
		}
	}

	public void addSpec(Item spec) {
		if (!specs.contains(spec)) {
			specs.add(spec);
		}
	}

	public List<Item> getSpecs() {
		return specs;
	}

	private Options options;
	private int formatId;

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/** The code of the Format the document is kept in. */
	public int getFormatId() {
		return formatId;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	private final EventBus eventBus = new ChangeNotifier();

	public EventBus getEventBus() {
		return eventBus;
	}

	public ChangeNotifier getNotifier() {
		return (ChangeNotifier) eventBus;
	}

	// a document tree: child documents (each may stand for a model) and the scene objects of each document
	private static final Map<ChangeEvent2, Document3> owners = Collections.synchronizedMap(new WeakHashMap<>());
	private Document3 parent;
	private Model model;
	private final List<Document3> children = new ArrayList<>();
	private final List<ChangeEvent2> objects = new ArrayList<>();

	public Document3 getParent() {
		return parent;
	}

	public Model getModel() {
		return model;
	}

	/** The model the document stands for; it keeps its records here unless it has a document already. */
	public void setModel(Model model) {
		this.model = model;
		if (model != null) {
			model.keepIn(this);
		}
	}

	/** The document's root object: its model. */
	public Model getRoot() {
		return getModel();
	}

	public List<Document3> getChildren() {
		return children;
	}

	public void addChild(Document3 child) {
		addChild(children.size(), child);
	}

	public void addChild(int index, Document3 child) {
		child.parent = this;
		children.add(Math.min(index, children.size()), child);
	}

	/** The child document whose model has the name; recursive set: also looks in the children's children. */
	public Document3 findChild(String name, Boolean recursive) {
		for (Document3 child : children) {
			if (child.model != null && java.util.Objects.equals(child.model.getName(), name)) {
				return child;
			}
		}
		if (Boolean.TRUE.equals(recursive)) {
			for (Document3 child : children) {
				Document3 found = child.findChild(name, recursive);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Puts the object into this document at index (at the end for -1). */
	public void addObject(ChangeEvent2 object, int index) {
		objects.add(index < 0 || index > objects.size() ? objects.size() : index, object);
		owners.put(object, this);
	}

	public boolean removeObject(ChangeEvent2 object) {
		owners.remove(object, this);
		return objects.remove(object);
	}

	/** The document the object was put in; null if none. */
	public static Document3 of(ChangeEvent2 object) {
		return owners.get(object);
	}

	/** Hands each object of this document and of its child documents to the consumer. */
	public void forEachObject(Consumer<ChangeEvent2> consumer) {
		new ArrayList<>(objects).forEach(consumer);
		for (Document3 child : new ArrayList<>(children)) {
			child.forEachObject(consumer);
		}
	}

	/** A new document for the model, below the parent (none for null), with the options; the parent is told if asked. */
	public static Document3 create(Document3 parent, boolean insert, boolean notify, Options options, Model model) {
		Document3 document = new Document3();
		document.setModel(model);
		document.setOptions(options);
		if (parent != null) {
			parent.addChild(document);
			if (insert && notify) {
				parent.getEventBus().fire(ChangeType.GROUP_MODIFIED, parent, false);
			}
		}
		return document;
	}

	/**
	 * The document along the path of model names below this one (each found among all descendants when recursive);
	 * missing ones are made for a new model of that name when asked, inserted and told as asked. Null when one is
	 * missing and none may be made.
	 */
	public Document3 createDocument(String[] path, boolean create, boolean insert, boolean notify, boolean recursive) {
		Document3 document = this;
		for (String name : path) {
			Document3 child = document.findChild(name, recursive);
			if (child == null && create) {
				Model model = new Model(Context2.getInstance());
				model.setName(name, false);
				child = create(document, insert, notify, document.getOptions(), model);
			}
			if (child == null) {
				return null;
			}
			document = child;
		}
		return document;
	}

	/** The model whose records the document keeps: the one it stands for; null for none. */
	public Model getOwner() {
		return getModel();
	}

	private Node node;

	/** The document's node of the scene tree, under its parent's. */
	public synchronized Node getNode() {
		if (node == null) {
			node = new Node(parent == null ? null : parent.getNode());
		}
		return node;
	}

	private final PropertyMap attributes = new PropertyMap();

	public Object getProperty(String key) {
		return getAttribute(key);
	}

	public PropertyMap getAttributes() {
		return attributes;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/** A snapshot of the document's objects. */
	public XMLDocileprjClip getClip() {
		return new XMLDocileprjClip(this);
	}

	/** The items of the document's options (or of the options it lies in); null when it has none. */
	public ItemCollection getItems() {
		Options options = AppContext.get(this, Options.class);
		return options == null ? null : options.getItems();
	}

	/** The name of the model the document stands for; null for none. */
	public String getName() {
		return model == null ? null : model.getName();
	}

	// how far the document's changes are told (null: to its own observers only)
	private Scope scope;

	public Scope getScope() {
		return scope;
	}

	void setScope(Scope scope) {
		this.scope = scope;
	}

	/**
	 * The document at the path of child names below this one; with create set, a missing child is made (inserted and
	 * its parent told as asked, with this document's options if inherit is set). Null for an empty path or a missing
	 * child.
	 */
	public Document3 resolvePath(String[] path, boolean create, boolean insert, boolean notify, boolean inherit) {
		Document3 document = path.length == 0 ? null : this;
		for (int i = 0; document != null && i < path.length; i++) {
			Document3 child = document.findChild(path[i], false);
			if (child == null && create) {
				Model model = new Model(Context2.getInstance());
				model.setName(path[i], false);
				child = create(document, insert, notify, inherit ? options : null, model);
			}
			document = child;
		}
		return document;
	}

	// the id the data layer stores the document's rows under
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
