package unnamed;

import java.io.StringReader;
import java.util.ArrayList;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;

/** Reads settings values written as JSON: a list of maps or one map. */
public class ListParser {

	/** The objects of a JSON array text, each as a PropertyMap. */
	public static ArrayList<PropertyMap> parseList(String text) {
		ArrayList<PropertyMap> list = new ArrayList<>();
		if (text == null || text.isBlank())
			return list;
		try (JsonReader reader = Json.createReader(new StringReader(text))) {
			for (JsonValue v : reader.readArray()) {
				if (v instanceof JsonObject)
					list.add(PropertyMap.fromJson((JsonObject) v));
			}
		}
		return list;
	}

	/** A JSON object text as a PropertyMap. */
	public static PropertyMap parseMap(String text) {
		PropertyMap map = new PropertyMap();
		map.load(text);
		return map;
	}
}
