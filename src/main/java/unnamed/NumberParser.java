package unnamed;

/** Number parsing for texts typed by users or read from files. */
public class NumberParser {

	/** The number in the text (surrounding blanks ignored); NumberFormatException when there is none. */
	public static Double parse(String text) {
		return Double.valueOf(text.trim());
	}

	/** The number in the text; the fallback for a blank text or one that is not a number. */
	public static Double parse(String text, Double fallback) {
		try {
			return CollectionUtil.isBlank(text) ? fallback : parse(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The number in the text; 0 for a blank text. */
	public static Number parseNumber(String text) {
		return text == null || text.isBlank() ? Double.valueOf(0.0) : parse(text);
	}

	/** Reads a file of key-value lines into the map (values as text); returns the file's text. */
	public static String readInto(java.io.File file, PropertyMap map) {
		try {
			String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
			java.util.Properties values = new java.util.Properties();
			values.load(new java.io.StringReader(text));
			for (String key : values.stringPropertyNames()) {
				map.put(key, values.getProperty(key));
			}
			return text;
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** The number in the text; NumberFormatException when there is none or it lies outside min..max. */
	public static Number parse(String text, double min, double max) {
		double value = parse(text).doubleValue();
		if (value < min || value > max) {
			throw new NumberFormatException(value + " not in " + min + ".." + max);
		}
		return value;
	}

	/** Writes the value as a JSON object into the file; true when the value wrote itself. */
	public static boolean writeFile(java.nio.file.Path file, JsonConvertible value) throws java.io.IOException {
		javax.json.JsonObjectBuilder builder = javax.json.Json.createObjectBuilder();
		if (!value.writeJson(builder)) {
			return false;
		}
		java.nio.file.Files.writeString(file, builder.build().toString());
		return true;
	}
}
