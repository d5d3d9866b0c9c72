package unnamed;

/** Values of an item by key, as its render data gives them (e.g. its corner points). */
public class DataBag extends PropertyMap {
	private static final long serialVersionUID = 1L;

	private final transient Object source;

	public DataBag() {
		this(null);
	}

	/** The values of the given item. */
	public DataBag(Object source) {
		this.source = source;
	}

	private transient Event event;

	/** The event of the edit the values were taken for; null if none. */
	public Event getEvent() {
		return event;
	}

	/** The item the values were taken from; null if not known. */
	public Object getSource() {
		return source;
	}
}
