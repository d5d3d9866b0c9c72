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
		this(type, (PropertyMap) null);
		this.object = object;
		this.index = index;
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
