package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/**
 * What a check of an import file found at a line: its category (the check), how grave it is, and whether the check
 * passed. A passed check is suppressed: it has nothing to show.
 */
public class ImportIssue implements Issue {
	private final String category;
	private final String file;
	private final int line;
	private final Severity severity;
	private final boolean passed;
	private final Map<String, EventListener> properties = new HashMap<>();

	public ImportIssue(String category, String file, int line, Severity severity, boolean passed) {
		this.category = category;
		this.file = file;
		this.line = line;
		this.severity = severity;
		this.passed = passed;
	}

	@Override
	public String toString() {
		return file + ":" + line + " " + category + (passed ? "" : " " + severity);
	}

	@Override
	public Severity getSeverity() {
		return severity;
	}

	@Override
	public boolean isSuppressed() {
		return passed;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public Map<String, EventListener> getProperties() {
		return properties;
	}
}
