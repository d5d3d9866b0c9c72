package unnamed;

import javax.swing.UIManager;

/** Texts in the user's language, as the look and feel holds them; a key it does not hold stays as it is. */
public class Localizer {

	public static String translate(String key) {
		String text = UIManager.getString(key);
		return text != null ? text : key;
	}
}
