package unnamed;

/** Text helpers. */
public class StringUtils {

	/** The text cut to at most the given number of characters; null stays null. */
	public static String truncate(String text, int maxLength) {
		return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength);
	}
}
