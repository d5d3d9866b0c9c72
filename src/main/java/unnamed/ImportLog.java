package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What happened while a file was imported: messages with their level, in order. */
public class ImportLog {
	private final List<LogLevel> levels = new ArrayList<>();
	private final List<String> messages = new ArrayList<>();

	public synchronized void add(LogLevel level, String message) {
		levels.add(level);
		messages.add(message);
	}

	/** The messages at the given level (see LogLevel.getLevel) or graver. */
	public synchronized List<String> getEntries(int level) {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < messages.size(); i++) {
			if (levels.get(i).getLevel() >= level) {
				result.add(messages.get(i));
			}
		}
		return result;
	}

	public void addError(String message) {
		add(LogLevel.ERROR, message);
	}

	public void addWarning(String message) {
		add(LogLevel.WARN, message);
	}

	public void addInfo(String message) {
		add(LogLevel.INFO, message);
	}

	/** How many messages have exactly the level. */
	public synchronized int count(LogLevel level) {
		return (int) levels.stream().filter(l -> l == level).count();
	}

	/** All messages, one a line. */
	public synchronized String getText() {
		return String.join("\n", messages);
	}
}
