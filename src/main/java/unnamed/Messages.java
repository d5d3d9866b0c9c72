package unnamed;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A text shown to the user: a message pattern and the values that go into it. A message without a pattern
 * shows its values one after the other.
 */
public class Messages {

	public static final Messages DEFAULT = new Messages(null);
	public static final Messages NONE = DEFAULT;
	public static final Messages EMPTY = DEFAULT;

	private final String key;
	private final Object[] args;

	public Messages(String key, Object... args) {
		this.key = key;
		this.args = args == null ? new Object[0] : args;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}

	public String getText() {
		return format(key, args);
	}

	@Override
	public String toString() {
		return getText();
	}

	public static String get(String key, Object... args) {
		return format(key, args);
	}

	public static String getMessage(String key) {
		return format(key);
	}

	public static String format(String pattern, Object... args) {
		if (pattern == null) {
			StringBuilder text = new StringBuilder();
			for (Object arg : args) {
				text.append(arg);
			}
			return text.toString();
		}
		return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	/** The caption of a position's fields; its text is not known here. */
	public static final Messages positionCaption = new Messages(null);
	public static final Messages toggleIcon = new Messages(null);
}
