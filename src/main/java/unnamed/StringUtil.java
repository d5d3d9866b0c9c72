package unnamed;

/** Text helpers. */
public class StringUtil {

	/** The names of a path written with / or \ between them; none for no path. */
	public static String[] splitPath(String path) {
		return CollectionUtil.isBlank(path) ? new String[0] : path.replace('\\', '/').replaceAll("^/+|/+$", "").split("/+");
	}
}
