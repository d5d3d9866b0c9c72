package unnamed;

/** A key of a property that an item offers (a column, an option, an action). */
public interface Check {

	/** Stands for every group of GroupRegistry. */
	Check ALL_GROUPS = () -> "GROUPS";

	String name();

	/** The key's label. */
	default Messages getLabel() {
		return new Messages(name());
	}

	/** What this key carries of the given kind: the key itself when it is of that kind, else null. */
	default <T> T get(Class<T> kind) {
		return kind.isInstance(this) ? kind.cast(this) : null;
	}

	default <T> T getAs(Class<T> kind) {
		return get(kind);
	}

	default <T> T as(Class<T> kind) {
		return get(kind);
	}

	default <T> T unwrap(Class<T> kind) {
		return get(kind);
	}

	/** Keeps a value imported for the object as its property of that name. */
	static void register(Archive object, String key, String value) {
		object.setProperty(key, value, false);
	}

	/** The object's column of that name; null when it has none. */
	static Check lookup(String key, Archive object) {
		return object.columns().filter(column -> column.name().equals(key)).findFirst().orElse(null);
	}

	/** Sets an attribute of the object from text, and marks its metadata as set. */
	static void setValue(ChangeEvent2 object, String key, String value) {
		object.setAttribute(key, value, true);
		object.setFlag(ChangeType.METADATA_SET_MODIFIED, true);
	}
}
