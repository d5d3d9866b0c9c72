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

	public PropertyMap properties() {
		return properties;
	}
}
