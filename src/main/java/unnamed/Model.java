package unnamed;

import java.nio.file.Path;

import javax.json.JsonObject;

/** A model loaded by ModelHolder: a tree of FileNodes whose entries lie in files of the model folder. */
public class Model extends ItemEntry implements CheckFactory, SceneItem {

	private final FileNode root;

	public Model(Path dir, JsonObject json) {
		root = FileNode.fromJson(dir, dir.getFileName().toString(), json);
		folder = dir;
		long[] sequence = { 0 };
		root.visit(node -> {
			node.sequence = ++sequence[0];
			return true;
		});
	}

	// the folder the model was loaded from; null for a model made in the program
	private Path folder;

	public Path getFolder() {
		return folder;
	}

	/** The size in bytes of the entry files of all nodes. */
	public long getTotalSize() {
		long[] total = { 0 };
		root.visit(node -> {
			total[0] += node.getSize();
			return true;
		});
		return total[0];
	}

	public FileNode getRoot() {
		return root;
	}

	/** The number of nodes that hold entries. */
	public long getLeafCount() {
		return root.getNodeCount();
	}

	private Document4 document;
	private boolean editing;
	private geom.Matrix4 baseTransform = new geom.Matrix4();
	private geom.Matrix4 transform = new geom.Matrix4();

	public Document4 getDocument() {
		return document;
	}

	public void setDocument(Document4 document) {
		this.document = document;
	}

	/** The model's document is the options of the scene document (none for none); the scene document is kept too. */
	public void setDocument(Document3 document) {
		sceneDocument = document;
		setDocument(document == null ? null : (Document4) document.getOptions());
	}

	private Document3 sceneDocument;

	/** The scene document the model stands for; null for none. */
	public Document3 getSceneDocument() {
		return sceneDocument;
	}

	/** The model's first object; null for none. */
	public ChangeEvent2 getRootElement() {
		return objects.isEmpty() ? null : objects.get(0);
	}

	public void setProperty(String key, Object value, boolean notify) {
		setAttribute(key, value, notify);
	}

	/** Tells the observers of its scene document (and, globally, the program's) of the change. */
	public void notifyChange(ChangeType type, boolean silent, Scope scope) {
		if (sceneDocument != null) {
			sceneDocument.getEventBus().fire(type, this, silent);
		}
		if (scope == Scope.globally) {
			App2.getBus().fire(type, this, silent);
		}
	}

	public boolean isEditing() {
		return editing;
	}

	public void startEditing() {
		editing = true;
	}

	public void stopEditing() {
		editing = false;
	}

	/** The placement the model was loaded with. */
	public geom.Matrix4 getBaseTransform() {
		return baseTransform;
	}

	public geom.Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(geom.Matrix4 transform) {
		this.transform = transform;
	}

	// A model made while importing: an entry with id, name, dates, colour and attributes, child models and objects.
	private Context2 context;
	private long id;
	private String name;
	private java.util.Date created, modified, opened;
	private java.awt.Color color;
	private final PropertyMap attributes = new PropertyMap();
	private final java.util.List<Model> children = new java.util.ArrayList<>();
	private final java.util.List<ChangeEvent2> objects = new java.util.ArrayList<>();
	private ExportInfo exportInfo;

	public Model(Context2 context) {
		root = null;
		this.context = context;
	}

	public Context2 getContext() {
		return context;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	public void setCreated(java.util.Date created) {
		this.created = created;
	}

	public void setModified(java.util.Date modified, boolean notify) {
		this.modified = modified;
	}

	public void setUpdated(java.util.Date updated, boolean notify) {
		setModified(updated, notify);
	}

	public void setOpened(java.util.Date opened) {
		this.opened = opened;
	}

	public void setColor(java.awt.Color color) {
		this.color = color;
	}

	/** Whether the model can be shown see-through: it has a colour of its own. */
	public boolean hasOwnColor() {
		return color != null;
	}

	public java.awt.Color getColor() {
		return color;
	}

	public void setAttribute(String key, Object value, boolean notify) {
		attributes.put(key, value);
	}

	public PropertyMap getAttributes() {
		return attributes;
	}

	/** Sets one of the model's properties (kept with its attributes); null clears it. */
	public void putProperty(Check key, Object value) {
		if (value == null) attributes.remove(key.name());
		else attributes.put(key.name(), value);
	}

	public void addChild(Model child) {
		children.add(child);
		child.parent = this;
	}

	public void insertChild(Model child, boolean notify) {
		addChild(child);
	}

	public void addArrow(ArrowHandle arrow) {
		addObject(arrow);
	}

	// a page of an import: its time span, label, style and the text of its priority
	private java.util.Date start, end;
	private String label;
	private ItemStyle style;
	private final Extra extra = new Extra();

	/** What a page shows besides its items. */
	public static class Extra {
		private String priorityText;

		public void setPriorityText(String priorityText) {
			this.priorityText = priorityText;
		}
	}

	public void setStart(java.util.Date start) {
		this.start = start;
	}

	public void setEnd(java.util.Date end) {
		this.end = end;
	}

	public void setLabel(String label, boolean notify) {
		this.label = label;
	}

	public void setStyle(ItemStyle style, boolean notify) {
		this.style = style;
	}

	public Extra getExtra() {
		return extra;
	}

	public java.util.List<Model> getChildren() {
		return children;
	}

	public void addObject(ChangeEvent2 object) {
		objects.add(object);
	}

	public java.util.List<ChangeEvent2> getObjects() {
		return objects;
	}

	// as a group of a selection: where it lies, its box, and its members
	private ItemCollection collection;

	public ItemCollection getCollection() {
		return collection;
	}

	public void setCollection(ItemCollection collection) {
		this.collection = collection;
	}

	/** The box around its objects and child models. */
	public BoundsBox getBounds() {
		BoundsBox box = new BoundsBox();
		objects.forEach(object -> box.union(object.getBounds()));
		children.forEach(child -> box.union(child.getBounds()));
		return box;
	}

	/** A model can be picked while it is not being edited. */
	public boolean isSelectable() {
		return !editing;
	}

	/** Its members: its objects, its child models and theirs. */
	public Members getChanges() {
		return new Members();
	}

	/** The members of a model, handed one by one to whoever asks. */
	public class Members {
		public void addListener(java.util.function.Consumer<Object> listener) {
			objects.forEach(listener);
			for (Model child : children) {
				listener.accept(child);
				child.getChanges().addListener(listener);
			}
		}
	}

	public ExportInfo getExportInfo() {
		return exportInfo;
	}

	public void setExportInfo(ExportInfo exportInfo) {
		this.exportInfo = exportInfo;
	}

	/** Writes this entry: id, name, dates (ms, 0 for none), colour (ARGB, 0 for none) and attributes. */
	public void write(WriteOptions options) {
		try {
			java.io.DataOutputStream out = options.getStream();
			out.writeLong(id);
			out.writeUTF(String.valueOf(name));
			for (java.util.Date date : new java.util.Date[] { created, modified, opened }) {
				out.writeLong(date == null ? 0L : date.getTime());
			}
			out.writeInt(color == null ? 0 : color.getRGB());
			out.writeInt(attributes.size());
			for (java.util.Map.Entry<String, Object> e : attributes.entrySet()) {
				out.writeUTF(e.getKey());
				out.writeUTF(String.valueOf(e.getValue()));
			}
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Writes this entry, then, if asked, its objects and its children in turn, each list after its count. */
	public void write(WriteOptions options, boolean withChildren, boolean withObjects) throws java.io.IOException {
		write(options);
		options.getStream().writeInt(withObjects ? objects.size() : 0);
		if (withObjects) {
			for (ChangeEvent2 object : objects) {
				object.write(options);
			}
		}
		options.getStream().writeInt(withChildren ? children.size() : 0);
		if (withChildren) {
			for (Model child : children) {
				child.write(options, true, withObjects);
			}
		}
	}

	// where the model lies: the model it was added to, and the document its records go to
	private Model parent;
	private Document3 container;

	/** The document the model's records are kept in. */
	public synchronized Document3 getContainer() {
		if (container == null) {
			container = new Document3();
			container.setModel(this);
		}
		return container;
	}

	synchronized void keepIn(Document3 document) {
		if (container == null) {
			container = document;
		}
	}

	/** Hands each member to the visitor: its objects, its child models and theirs. */
	public void visit(java.util.function.Consumer<Object> visitor) {
		getChanges().addListener(visitor);
	}

	/** Hands each child model, and theirs, to the consumer. */
	public void forEachModel(java.util.function.Consumer<Model> consumer) {
		for (Model child : children) {
			consumer.accept(child);
			child.forEachModel(consumer);
		}
	}

	/** Hands each object of the model and of its child models to the consumer. */
	public void forEachElement(java.util.function.Consumer<? super ChangeEvent2> consumer) {
		objects.forEach(consumer);
		for (Model child : children) {
			child.forEachElement(consumer);
		}
	}

	/** The objects under the root: all of a model's, or the object itself. */
	public static java.util.List<ChangeEvent2> collectEvents(FieldEvent root) {
		java.util.List<ChangeEvent2> events = new java.util.ArrayList<>();
		if (root instanceof Model) {
			((Model) root).forEachElement(object -> events.add(object));
		} else if (root instanceof ChangeEvent2) {
			events.add((ChangeEvent2) root);
		}
		return events;
	}

	/** The names of the models from the top one down to this one. */
	public ModelPath getPath() {
		java.util.LinkedList<String> names = new java.util.LinkedList<>();
		for (Model m = this; m != null; m = m.parent) {
			names.addFirst(String.valueOf(m.getName()));
		}
		return new ModelPath(names);
	}

	/** The text put before the names of the node's objects: the model's path and a separator, if asked for. */
	public String buildPrefix(FieldEvent node, boolean withPrefix) {
		return withPrefix ? getPath() + ModelPath.SEPARATOR : "";
	}

	private ModelDefinition definition;

	public ModelDefinition getDefinition() {
		return definition;
	}

	public void setDefinition(ModelDefinition definition) {
		this.definition = definition;
	}

	// as a scene object (SceneItem): its attributes and placement, whether it is hidden and whether it is worked on
	private boolean hidden;
	private boolean active;

	public long getTimestamp() {
		return created == null ? 0L : created.getTime();
	}

	public PropertyMap getDefaultAttributes() {
		return attributes;
	}

	public geom.Matrix4 getDefaultTransform() {
		return transform;
	}

	/** Sets the transform to m, or, relative, to the present one followed by m; returns the new one. */
	public geom.Matrix4 applyTransform(geom.Matrix m, PropertyMap attributes, boolean relative, boolean notify, boolean record) {
		geom.Matrix next = new geom.Matrix(m);
		if (relative) {
			next.mul(new geom.Matrix(transform), next);
		}
		transform = new geom.Matrix4(next);
		return transform;
	}

	/** Sets the transform to the base placement followed by m; returns the new one. */
	public geom.Matrix4 applyAnchorTransform(geom.Matrix m, PropertyMap attributes, boolean notify, boolean record) {
		geom.Matrix next = new geom.Matrix(baseTransform);
		next.mul(m);
		transform = new geom.Matrix4(next);
		return transform;
	}

	/** The given attributes with the model's own put over them. */
	public PropertyMap evaluate(PropertyMap given, geom.Point32 point) {
		PropertyMap result = new PropertyMap();
		if (given != null) {
			result.putAll(given);
		}
		result.putAll(attributes);
		return result;
	}

	/** A model hangs in no node of the scene tree. */
	public Node getParent() {
		return null;
	}

	public boolean isBranch() {
		return !children.isEmpty() || !objects.isEmpty();
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setEditing(boolean editing, boolean notify) {
		this.editing = editing;
	}

	/** Draws the program's views anew. */
	public void refreshView() {
		App2 app = Context2.getApp();
		if (app != null) {
			app.refreshViews();
		}
	}

	public geom.Matrix4 getBaseMatrix() {
		return baseTransform;
	}

	/** How urgent a task's reminder is. */
	public enum Priority {
		LOW, NORMAL, HIGH
	}

	/** The model's attributes, read by a path of names (each part one level down). */
	public ValueResolver getData() {
		return (key, path) -> {
			Object value = getAttributes();
			for (String part : path)
				value = Resolver.resolve(part, value);
			return value;
		};
	}

	/** Marks the record as changed now. */
	public void update() {
		setUpdated(new java.util.Date(), true);
	}

	// the key/value items a SelectionDialog offers, and the one chosen
	private final java.util.List<javafx.util.Pair<Object, Object>> selectionItems = new java.util.ArrayList<>();
	private javafx.util.Pair<Object, Object> selection;

	/** The items to choose from; the list itself, to be filled by the caller. */
	public java.util.List<javafx.util.Pair<Object, Object>> getItems() {
		return selectionItems;
	}

	public javafx.util.Pair<Object, Object> getSelection() {
		return selection;
	}

	public void select(javafx.util.Pair<Object, Object> item) {
		selection = item;
	}

	/** Tells the document's observers of the change; silent: without redrawing. */
	public void notifyChange(ChangeType type, Document3 document, boolean silent, Object cause) {
		document.getEventBus().fire(type, document, silent);
	}

	/**
	 * A new section in the model's document: a child document for a model of the title, at the index, whose changes are
	 * told as far as the scope says.
	 */
	public Document3 createSection(String title, int index, Scope scope, Object template) {
		Model section = new Model(getContext());
		section.setName(title, false);
		Document3 document = Document3.create(null, false, false, getContainer().getOptions(), section);
		getContainer().addChild(index, document);
		document.setScope(scope);
		if (scope == Scope.globally) {
			App2.getBus().fire(ChangeType.GROUP_MODIFIED, getContainer(), false);
		}
		return document;
	}

	// as a row of the item table (ItemQueries): its place, order, texts, owner and dates
	private String description, comment;
	private int order;
	private Owner owner;

	/** Its place among its parent model's children; 0 for a model in none. */
	public int getIndex() {
		return parent == null ? 0 : parent.children.indexOf(this);
	}

	public java.util.Date getCreationDate() {
		return created;
	}

	public java.util.Date getModificationDate() {
		return modified;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	/** A model takes part while it is not hidden. */
	public boolean isEnabled() {
		return !hidden;
	}

	/** Its properties: a copy of its attributes. */
	public PropertyMap toProperties() {
		PropertyMap properties = new PropertyMap();
		properties.putAll(attributes);
		return properties;
	}

	/** A model of the program's context with the properties as its attributes. */
	public static Model fromProperties(PropertyMap properties) {
		Model model = new Model(Context2.getInstance());
		model.attributes.putAll(properties);
		return model;
	}

	// as an entity that the data layer stores (RecordDao)
	@Override
	public java.util.Date getDateCreation() {
		return created;
	}

	@Override
	public java.util.Date getDateLastModified() {
		return modified;
	}

	/** Its attributes, as metadata. */
	@Override
	public MetadataMap getMetadata() {
		MetadataMap metadata = new MetadataMap();
		metadata.load(attributes);
		return metadata;
	}

	// as an entry of the record dialog: its metadata, status, process profile and options
	private final java.util.Map<MetaKeys, Object> meta = new java.util.EnumMap<>(MetaKeys.class);
	private String status;
	private Profile profile = new Profile(Format.Subscriptions);
	private Options options;

	public Object getMeta(MetaKeys key) {
		return meta.get(key);
	}

	/** The metadata's text; null for none. */
	public String getMetaText(MetaKeys key) {
		Object value = meta.get(key);
		return value == null ? null : value.toString();
	}

	/** Sets the metadata; null clears it. */
	public void setMeta(MetaKeys key, Object value) {
		if (value == null) {
			meta.remove(key);
		} else {
			meta.put(key, value);
		}
	}

	/** The entry's title: its name. */
	public String getTitle() {
		return name;
	}

	/** Whether the entry is kept in a record file. */
	public boolean isTracked() {
		return meta.containsKey(MetaKeys.FILE_PATH);
	}

	/** The entry's date: when it last changed. */
	public java.util.Date getDate() {
		return modified;
	}

	public void setDate(java.util.Date date, boolean notify) {
		setModified(date, notify);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/** Whether the model's objects were loaded: it holds any. */
	public boolean isLoaded() {
		return !objects.isEmpty();
	}

	// as a scene object the selection menu shows and hides (SelectionActions): in which views it is shown
	private final ViewVisibility visibility = new ViewVisibility();

	@Override
	public ViewVisibility getVisibility() {
		return visibility;
	}

	@Override
	public boolean isDisplayedInPovView() {
		return visibility.pov;
	}

	@Override
	public boolean isDisplayedInTopView() {
		return visibility.topView;
	}

	@Override
	public boolean isDisplayedIn3D() {
		return visibility.in3D;
	}

	/** Where it stands: the translation of its transform. */
	public geom.Vector33 getLocation() {
		return new geom.Vector33(transform.m03, transform.m13, transform.m23);
	}
}
