package unnamed;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/** The named arguments a program takes on its command line, each given as NAME=VALUE (the name in any case). */
public enum ArgumentKey {
	FOLDER_INPUT_PATH, FOLDER_OUTPUT_PATH;

	/** The named arguments found; an argument of no known name is logged and left out. */
	public static Map<ArgumentKey, String> parse(String[] args) {
		Map<ArgumentKey, String> found = new EnumMap<>(ArgumentKey.class);
		for (String arg : args) {
			int eq = arg.indexOf('=');
			try {
				found.put(valueOf(arg.substring(0, Math.max(eq, 0)).toUpperCase(Locale.ROOT)), arg.substring(eq + 1));
			} catch (IllegalArgumentException e) {
				Log.logger.warn("argument not known: " + arg);
			}
		}
		return found;
	}
}
