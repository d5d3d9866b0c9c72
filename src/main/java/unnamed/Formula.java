package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A value written with references to settings, ${name}: evaluated, each reference stands for the setting's value
 * (empty when unset). A Path result that is relative lies in the project's folder.
 */
public class Formula {
	private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]+)\\}");

	private final String expression;
	private final Class<?> type;
	private Object result;

	public Formula(String expression, Class<?> type) {
		this.expression = expression;
		this.type = type;
	}

	public Formula evaluate(PropertyMap settings, Project project) {
		if (expression == null) {
			result = null;
			return this;
		}
		Matcher m = REFERENCE.matcher(expression);
		StringBuilder text = new StringBuilder();
		while (m.find()) {
			Object value = settings == null ? null : settings.get(m.group(1));
			m.appendReplacement(text, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		m.appendTail(text);
		if (type == Path.class) {
			Path path = Paths.get(text.toString());
			Path dir = project == null ? null : project.getDirectory();
			result = path.isAbsolute() || dir == null ? path : dir.resolve(path);
		} else {
			result = text.toString();
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T getResult() {
		return (T) result;
	}
}
