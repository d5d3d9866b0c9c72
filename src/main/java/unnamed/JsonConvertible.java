package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/** Something that writes itself into a JSON object and reads itself back from one. */
public interface JsonConvertible {

	/** Adds the object's values to the builder; true when it wrote them. */
	boolean writeJson(JsonObjectBuilder builder);

	/** Takes the object's values from the JSON object; true when it read them all. */
	boolean readJson(JsonObject object);
}
