package unnamed;

import javax.json.Json;

/** Writes a config as the header lines of a cache. */
public class ConfigCodec {

	/** The config's header lines in ConfigFactory.FORMAT, the only format (one JSON line), marked with the version. */
	public static String[] encode(ConfigFile config, int version, String format) {
		return new String[] { Json.createObjectBuilder(config.toJson()).add("version", version).build().toString() };
	}
}
