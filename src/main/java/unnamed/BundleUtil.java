package unnamed;

/** Fills the placeholders of a message text. */
public class BundleUtil {

	public static String format(String pattern, Object... args) {
		return Messages.format(pattern, args);
	}
}
