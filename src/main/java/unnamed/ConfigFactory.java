package unnamed;

/** Makes the configs of processing jobs. */
public class ConfigFactory {
	/** The form ConfigCodec writes a config in. */
	public static final String FORMAT = "json";

	public static ConfigFile create(boolean split, short segments, boolean replace, byte type) {
		return create(split, segments, replace, false, type);
	}

	public static ConfigFile create(boolean split, short segments, boolean replace, boolean globalAlign, byte type) {
		return new ConfigFile(split, segments, replace, globalAlign, type);
	}
}
