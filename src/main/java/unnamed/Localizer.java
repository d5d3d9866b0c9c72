package unnamed;

import java.util.Locale;

import javax.swing.UIManager;

/** Texts in the user's language, as the look and feel holds them; a key it does not hold stays as it is. */
public class Localizer {

	public static String translate(String key) {
		String text = UIManager.getString(key);
		return text != null ? text : key;
	}

	public static String get(String key) {
		return translate(key);
	}

	/** The language texts are shown in. */
	public static Locale getLocale() {
		return UIManager.getDefaults().getDefaultLocale();
	}
}
