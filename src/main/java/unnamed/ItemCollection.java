package unnamed;

import geom.Vector3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/** A collection of scene items placed at an origin of its own; it also keeps user-defined specs in documents and files. */
public class ItemCollection {
	private final Vector3 origin = new Vector3();
	private final Options options;
	private final ProjectData projectData;

	public ItemCollection() {
		this(null);
	}

	/** The items of the options' document. */
	public ItemCollection(Options options) {
		this.options = options;
		this.projectData = new ProjectData(options);
	}

	/** The options whose items these are; null for a collection of its own. */
	public Options getOptions() {
		return options;
	}

	/** The groups of the project's records. */
	public ProjectData getProjectData() {
		return projectData;
	}

	/** Where the collection's coordinates start, in the scene. */
	public Vector3 getOrigin() {
		return origin;
	}

	/** Adds the spec to the document and writes it to the file; false if the file could not be written. */
	public static boolean saveItem(EditableItem item, Document3 document, File file) {
		document.addSpec(item);
		Properties content = new Properties();
		content.setProperty("name", item.getName() == null ? "" : item.getName());
		try (OutputStream out = new FileOutputStream(file)) {
			content.store(out, null);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.format(e));
			return false;
		}
	}

	// the models of the collection's records, by kind, and the model the user works in; each made on first use
	private final java.util.Map<Format, Model> models = new java.util.EnumMap<>(Format.class);
	private Model workModel;

	/** The model that holds the collection's records of the kind. */
	public synchronized Model getModel(Format format) {
		return models.computeIfAbsent(format, f -> new Model(Context2.getInstance()));
	}

	public Model get(Format format) {
		return getModel(format);
	}

	public synchronized Model getWorkModel() {
		if (workModel == null) {
			workModel = new Model(Context2.getInstance());
		}
		return workModel;
	}

	// the records made in the collection, in the order made
	private final java.util.List<Model> items = new java.util.ArrayList<>();

	/** Makes a record of the kind (key) in the collection: named by the label, with the id and the metadata as attributes. */
	public synchronized Model createItem(String key, String label, long id, PropertyMap metadata) {
		Model item = new Model(Context2.getInstance());
		item.setId(id);
		item.setName(label, false);
		item.setCreated(new java.util.Date());
		for (java.util.Map.Entry<String, Object> e : metadata.entrySet()) {
			item.setAttribute(e.getKey(), e.getValue(), false);
		}
		item.setCollection(this);
		getModel(Format.valueOf(key)).addChild(item);
		items.add(item);
		return item;
	}

	// the group whose document the collection's scene objects go into
	private final GroupNode section = new GroupNode("items", "section");

	public Container3 getSection() {
		return section;
	}

	/** Puts the scene object into the document (the section's if none is given) at index (at the end for -1). */
	public void add(ChangeEvent2 object, Document3 document, InsertOptions options, boolean record, int index, Object parent) {
		(document != null ? document : section.getDocument()).addObject(object, index);
	}

	/** A new, empty model of the name. */
	public static Model createModel(String name) {
		Model model = new Model(Context2.getInstance());
		model.setName(name, false);
		return model;
	}

	public synchronized int getItemCount() {
		return items.size();
	}

	public synchronized java.util.List<Model> getItems() {
		return items;
	}

	/** A record for the object, put into the document with it: named like the object, with the id of its source. */
	public static Model create(ChangeEvent2 object, Document3 document, long sourceId) {
		Model record = new Model(Context2.getInstance());
		record.setId(sourceId);
		record.setName(object.getName(), false);
		record.addObject(object);
		document.addObject(object, -1);
		return record;
	}

	/**
	 * A record for the scene document, with the id of its source: it takes the document's records as its children if
	 * asked, and the attributes (none for null); with asChild set, a child document of the target stands for it.
	 */
	public static Model create(Document4 source, Document3 document, boolean withRecords, long sourceId, boolean asChild, PropertyMap attributes) {
		Model record = new Model(Context2.getInstance());
		record.setId(sourceId);
		record.setName(source.getDisplayName(), false);
		record.setDocument(source);
		if (withRecords && source.getItems() != null) {
			source.getItems().getItems().forEach(record::addChild);
		}
		if (attributes != null) {
			attributes.forEach((key, value) -> record.setAttribute(key, value, false));
		}
		if (asChild) {
			Document3 child = new Document3();
			child.setModel(record);
			document.addChild(child);
		}
		return record;
	}

	/** The model that holds the collection's records of the category. */
	public Model getModel(ImportCategory category) {
		return getModel(Format.valueOf(category.name()));
	}

	/** Makes sure there is a model for each kind of record, so that every kind is listed. */
	public void initializeEntries() {
		for (Format format : Format.values()) {
			getModel(format);
		}
	}

	/** Numbers the nodes made from now on above the highest id of the collection's records. */
	public synchronized void initializeIndex() {
		for (Model record : items) {
			Node.numberAbove(record.getId());
		}
	}

	/** Puts the node into the target document at the index (at the end for -1), shown or hidden as the options say. */
	public void insert(Node node, Document3 target, PlacementOptions placement, boolean notify, int index, Object source) {
		node.setVisibility(placement.visible, false, false);
		target.addObject(node, index);
		if (notify) {
			target.getEventBus().fire(ChangeType.ITEM_ADDED, node, false);
		}
	}

	/** Puts the node at the end of the section. */
	public void add(Node node, Document3 section) {
		insert(node, section, new PlacementOptions(false, true, false), true, -1, null);
	}

	/** A new section for the model below the target, in the collection's options. */
	public Document3 addSection(Model model, Document3 target, boolean notify) {
		return Document3.create(target, true, notify, options, model);
	}

	// as a row of the data layer (RecordStore): its id and name, and the item chosen in it
	private int id;
	private String name;
	private Model selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The item chosen in the collection; with orFirst set, its first item while none is chosen. Null for none. */
	public synchronized Model getSelected(boolean orFirst) {
		return selected == null && orFirst && !items.isEmpty() ? items.get(0) : selected;
	}

	public synchronized void setSelected(Model item, boolean notify) {
		selected = item;
	}

	/** The collection's entry: the item chosen in it (see {@link #getSelected(boolean)}). */
	public ItemEntry getEntry(boolean orFirst) {
		return getSelected(orFirst);
	}
}
