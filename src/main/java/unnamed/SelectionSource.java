package unnamed;

import java.util.Date;

import geom.Vector33;

/**
 * An item made from a row of an imported table (FileCheckTask): its code, position, notes, file, category and
 * further properties, with when it was made and changed, and the model it was put under.
 */
public class SelectionSource {
	private final App2 app;
	private final Options document;
	private final PropertyMap properties = new PropertyMap();
	private Date created;
	private Date updated;
	private String code;
	private Vector33 position;
	private String notes;
	private FileCleaner file;
	private String category;
	private Model model;

	/** An item of the document, in the running program. */
	public SelectionSource(App2 app, Options document) {
		this.app = app;
		this.document = document;
	}

	/** An item of no document. */
	public SelectionSource() {
		this(null, null);
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public void setCode(String code, boolean notify) {
		this.code = code;
	}

	/** The item's position, as given in the frame's coordinates (null: the document's). */
	public void setPosition(Vector33 position, Document4 frame, boolean notify) {
		this.position = position;
	}

	public void setNotes(String notes, boolean notify, boolean record) {
		this.notes = notes;
	}

	public void setFile(FileCleaner file, boolean notify) {
		this.file = file;
	}

	public void setCategory(String category, boolean notify, boolean record) {
		this.category = category;
	}

	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void removeProperty(String key, boolean notify) {
		properties.remove(key);
	}

	/** Puts the item under the model (the key of its place there, if any, is not kept). */
	public void setModel(Model model, String key) {
		this.model = model;
	}
}
