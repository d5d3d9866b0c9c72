package unnamed;

/** Something that gives values by a key and the parts of a name (a path below it). */
public interface ValueResolver {

	Object formatProperty(String key, String... args);

	default Object resolve(String key, String... path) {
		return formatProperty(key, path);
	}
}
