package unnamed;

/** Cuts texts in two. */
public class Truncator {

	/** The text before the first separator and the text after it (trimmed if asked); without one, the text and "". */
	public static String[] split(String text, String separator, boolean trim) {
		int at = separator == null || separator.isEmpty() ? -1 : text.indexOf(separator);
		String head = at < 0 ? text : text.substring(0, at);
		String tail = at < 0 ? "" : text.substring(at + separator.length());
		return trim ? new String[] { head.trim(), tail.trim() } : new String[] { head, tail };
	}
}
