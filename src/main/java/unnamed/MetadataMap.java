package unnamed;

import java.util.Map;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

/** The metadata of a group or an entity: named values, kept in order and stored as a JSON object text. */
public class MetadataMap extends PropertyMap {
	private static final long serialVersionUID = 1L;

	/** Takes the entries of the other map in place of its own. */
	public void load(Map<String, ?> other) {
		clear();
		merge(other);
	}

	/** The entries as a JSON object text, which {@link #load(String)} reads back. */
	public String serialize() {
		JsonObjectBuilder object = Json.createObjectBuilder();
		for (Map.Entry<String, Object> e : entrySet()) {
			Object value = e.getValue();
			if (value == null) {
				object.addNull(e.getKey());
			} else if (value instanceof Boolean) {
				object.add(e.getKey(), (Boolean) value);
			} else if (value instanceof Integer || value instanceof Long) {
				object.add(e.getKey(), ((Number) value).longValue());
			} else if (value instanceof Number) {
				object.add(e.getKey(), ((Number) value).doubleValue());
			} else {
				object.add(e.getKey(), value.toString());
			}
		}
		return object.build().toString();
	}
}
