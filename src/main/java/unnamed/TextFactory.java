package unnamed;

/** Texts for the user, made from a message pattern and its values. */
public class TextFactory {

	public static String get(String key, Object... args) {
		return Messages.get(key, args);
	}
}
