package unnamed;

import java.util.regex.Pattern;

/** The form of a typed licence key: groups of letters and digits joined by dashes, or not a key at all. */
public enum KeyFormat {
	LICENSE_KEY, UNDEFINED;

	private static final Pattern KEY = Pattern.compile("[A-Za-z0-9]+(-[A-Za-z0-9]+)+");

	public static KeyFormat parse(String text) {
		return text != null && KEY.matcher(text.trim()).matches() ? LICENSE_KEY : UNDEFINED;
	}
}
