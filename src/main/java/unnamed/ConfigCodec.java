package unnamed;

import javax.json.Json;

/** Writes a config as the header lines of a cache. */
public class ConfigCodec {

	/** The config's header lines in the format (ConfigFactory.FORMAT: one JSON line), marked with the version. */
	public static String[] encode(ConfigFile config, int version, String format) {
		if (!ConfigFactory.FORMAT.equals(format)) {
			throw new IllegalArgumentException("no such config format: " + format);
		}
		return new String[] { Json.createObjectBuilder(config.toJson()).add("version", version).build().toString() };
	}
}
