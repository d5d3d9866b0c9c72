package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The program's translated texts: a resource bundle for the chosen locale; a key it lacks stands for itself. */
public class Messages2 {

	private static final String BUNDLE = "messages";

	private static Locale locale = Locale.getDefault();
	private static ResourceBundle bundle;

	public static synchronized void init() {
		load();
	}

	public static synchronized void load() {
		try {
			bundle = ResourceBundle.getBundle(BUNDLE, locale);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	public static synchronized void setLocale(Locale newLocale) {
		locale = newLocale == null ? Locale.getDefault() : newLocale;
		load();
	}

	public static synchronized Locale getLocale() {
		return locale;
	}

	public static synchronized String get(String key) {
		if (bundle == null) {
			load();
		}
		if (key == null || bundle == null || !bundle.containsKey(key)) {
			return key;
		}
		return bundle.getString(key);
	}

	public static String get(String key, Object... args) {
		String text = get(key);
		return text == null || args.length == 0 ? text : MessageFormat.format(text, args);
	}

	public static String getString(String key) {
		return get(key);
	}

	public static String translate(String key) {
		return get(key);
	}

	public static String localize(String key) {
		return get(key);
	}

	public static String getPattern(String key) {
		return get(key);
	}
}
