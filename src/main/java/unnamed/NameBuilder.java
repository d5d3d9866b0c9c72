package unnamed;

/** File names for elements. */
public class NameBuilder {

	/**
	 * A file name for the element's name; cleaned, the characters no file name may hold become '_'. An empty name
	 * falls back on the name of the options' file.
	 */
	public static String build(Options options, String name, boolean clean) {
		if ((name == null || name.isBlank()) && options != null && options.getPath() != null) {
			name = options.getPath().getFileName().toString();
			int dot = name.lastIndexOf('.');
			if (dot > 0)
				name = name.substring(0, dot);
		}
		if (name == null)
			return "";
		return clean ? name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim() : name;
	}
}
