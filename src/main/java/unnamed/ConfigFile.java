package unnamed;

import java.nio.file.Path;

import javax.json.Json;
import javax.json.JsonObject;

/**
 * What a processing job's cache is made with: whether the cache is split into segments and into how many, whether
 * it replaces an earlier one, whether scans are aligned globally, and the kind of scan (the window's type buttons).
 * A cache's model file keeps it under "config".
 */
public class ConfigFile {
	public final boolean split;
	public final short segments;
	public final boolean replace;
	public final boolean globalAlign;
	public final byte type;

	public ConfigFile(boolean split, short segments, boolean replace, boolean globalAlign, byte type) {
		this.split = split;
		this.segments = segments;
		this.replace = replace;
		this.globalAlign = globalAlign;
		this.type = type;
	}

	/** The config of the cache in the folder, read from its model file. */
	public ConfigFile(Path dir, JsonObject model) {
		JsonObject c = model.getJsonObject("config");
		split = c.getBoolean("split");
		segments = (short) c.getInt("segments");
		replace = c.getBoolean("replace");
		globalAlign = c.getBoolean("globalAlign");
		type = (byte) c.getInt("type");
	}

	public JsonObject toJson() {
		return Json.createObjectBuilder().add("split", split).add("segments", segments).add("replace", replace)
				.add("globalAlign", globalAlign).add("type", type).build();
	}
}
