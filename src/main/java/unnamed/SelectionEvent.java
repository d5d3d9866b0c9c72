package unnamed;

import java.util.EventObject;

/** The selection changed: what is selected now, as named values. */
public class SelectionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final PropertyMap properties;

	public SelectionEvent(Object source, PropertyMap properties) {
		super(source);
		this.properties = properties == null ? new PropertyMap() : properties;
	}

	private Object object;
	private int index = -1;

	/** An event of the given kind about the object, or about the entry at the index of a list or table. */
	public SelectionEvent(EventType type, Object object, int index) {
		this((Object) type, (PropertyMap) null);
		this.object = object;
		this.index = index;
	}

	/** An event of the given kind about the object (a list, e.g.). */
	public SelectionEvent(EventType type, Object object) {
		this(type, object, -1);
	}

	/** The kind of event, for those made with one; null otherwise. */
	public EventType getType() {
		return getSource() instanceof EventType ? (EventType) getSource() : null;
	}

	public Object getObject() {
		return object;
	}

	public int getIndex() {
		return index;
	}

	public PropertyMap properties() {
		return properties;
	}
}
