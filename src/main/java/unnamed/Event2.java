package unnamed;

/** An event of a view, described by named values. */
public class Event2 {

	private final Object source;
	private final PropertyMap properties;

	public Event2(Object source, PropertyMap properties) {
		this.source = source;
		this.properties = properties;
	}

	public Object getSource() {
		return source;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
