package unnamed;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;

/** Named values: settings, attributes and event data keyed by name, kept in insertion order. */
public class PropertyMap extends LinkedHashMap<String, Object> {

	/** The value of key as the given type; null when there is none. */
	public <T> T get(String key, Class<T> type) {
		return type.cast(get(key));
	}

	public Object getValue(Object key) {
		return get(key);
	}

	public Object lookup(Object key) {
		return get(key);
	}

	public void set(String key, Object value) {
		put(key, value);
	}

	public void setValue(String key, Object value) {
		put(key, value);
	}

	public void putValue(String key, Object value) {
		put(key, value);
	}

	public void add(String key, Object value) {
		put(key, value);
	}

	/** The entries as text, one per line ending in the separator: "key: value", or only the values. */
	public String toText(String separator, boolean withKeys) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, Object> e : entrySet()) {
			if (withKeys)
				b.append(e.getKey()).append(": ");
			b.append(e.getValue()).append(separator);
		}
		return b.toString();
	}

	public boolean hasKey(Object key) {
		return containsKey(key);
	}

	public boolean contains(Object key) {
		return containsKey(key);
	}

	public void clearAll() {
		clear();
	}

	public void merge(Map<String, ?> other) {
		if (other != null)
			putAll(other);
	}

	/** The key at the given position, in insertion order. */
	public Object keyAt(int index) {
		int i = 0;
		for (String key : keySet()) {
			if (i++ == index)
				return key;
		}
		return null;
	}

	/** A copy of the entries as a plain map of texts (an entry without a value is left out). */
	public Map<String, String> toMap() {
		Map<String, String> map = new LinkedHashMap<>();
		forEach((k, v) -> {
			if (v != null) {
				map.put(k, v.toString());
			}
		});
		return map;
	}

	public Object[] keys() {
		return keySet().toArray();
	}

	public Set<Map.Entry<String, Object>> entries() {
		return entrySet();
	}

	/** The value's text; null for none. */
	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String def) {
		Object v = get(key);
		return v == null ? def : v.toString();
	}

	public boolean getBoolean(String key, boolean def) {
		Object v = get(key);
		if (v instanceof Boolean)
			return (Boolean) v;
		return v == null ? def : Boolean.parseBoolean(v.toString().trim());
	}

	public boolean getFlag(String key, boolean def) {
		return getBoolean(key, def);
	}

	public int getInt(String key, int def) {
		Object v = get(key);
		if (v instanceof Number)
			return ((Number) v).intValue();
		try {
			return v == null ? def : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double getDouble(String key, double def) {
		Object v = get(key);
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		try {
			return v == null ? def : Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public float getFloat(String key, float def) {
		return (float) getDouble(key, def);
	}

	public <T> T getAs(String key, Class<T> type, T def) {
		Object v = get(key);
		return type.isInstance(v) ? type.cast(v) : def;
	}

	/** The list stored under the key; an empty one is stored first when there is none. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key, Class<T> type) {
		Object v = get(key);
		if (!(v instanceof List)) {
			v = new ArrayList<T>();
			put(key, v);
		}
		return (List<T>) v;
	}

	/** Adds the entries of a JSON object text. */
	public void load(String text) {
		if (text == null || text.isBlank())
			return;
		try (JsonReader reader = Json.createReader(new StringReader(text))) {
			putAll(fromJson(reader.readObject()));
		}
	}

	public void parse(String text) {
		load(text);
	}

	static PropertyMap fromJson(JsonObject object) {
		PropertyMap map = new PropertyMap();
		for (Map.Entry<String, JsonValue> e : object.entrySet())
			map.put(e.getKey(), fromJson(e.getValue()));
		return map;
	}

	static Object fromJson(JsonValue value) {
		switch (value.getValueType()) {
			case OBJECT:
				return fromJson((JsonObject) value);
			case ARRAY:
				ArrayList<Object> list = new ArrayList<>();
				for (JsonValue v : (JsonArray) value)
					list.add(fromJson(v));
				return list;
			case STRING:
				return ((JsonString) value).getString();
			case NUMBER:
				JsonNumber n = (JsonNumber) value;
				BigDecimal d = n.bigDecimalValue();
				if (n.isIntegral() && d.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0)
					return n.intValue();
				return n.doubleValue();
			case TRUE:
				return Boolean.TRUE;
			case FALSE:
				return Boolean.FALSE;
			default:
				return null;
		}
	}

	public String getString(Object key, String def) {
		Object v = get(key);
		return v == null ? def : v.toString();
	}
}
