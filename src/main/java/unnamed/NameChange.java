package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** New names for scene objects, applied together. */
public class NameChange {
	private final Map<ChangeEvent2, NamedKey> names = new LinkedHashMap<>();

	public void add(ChangeEvent2 object, NamedKey name) {
		names.put(object, name);
	}

	public Map<ChangeEvent2, NamedKey> getNames() {
		return names;
	}
}
