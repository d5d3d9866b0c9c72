package unnamed;

import java.util.EventObject;

/** Something happened in a dialog; its values (the dialog itself among them) are named properties. */
public class DialogEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final PropertyMap properties;

	public DialogEvent(Object source, PropertyMap properties) {
		super(source);
		this.properties = properties == null ? new PropertyMap() : properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
