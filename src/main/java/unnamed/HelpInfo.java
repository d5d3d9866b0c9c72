package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A report that collects labelled lines while a job runs, to be shown (or logged) once it is done. */
public class HelpInfo {
	private final List<String[]> entries = new ArrayList<>();
	private int flushed;

	/** Adds a line: the key, then its value. */
	public void add(String key, String value) {
		entries.add(new String[] { key, value });
	}

	public void log(String key, String value) {
		add(key, value);
	}

	public void addPair(String key, String value) {
		add(key, value);
	}

	/** Adds a line; with echo set it also goes to the program's log at once. */
	public void record(String key, String text, boolean echo) {
		add(key, text);
		if (echo) {
			Log.logger.info(key + ": " + text);
		}
	}

	public void clear() {
		entries.clear();
		flushed = 0;
	}

	/** All lines as text, one "key: value" a line. */
	public String getText() {
		StringBuilder text = new StringBuilder();
		for (String[] entry : entries) {
			text.append(entry[0]).append(": ").append(entry[1]).append('\n');
		}
		return text.toString();
	}

	public String getEntries() {
		return getText();
	}

	public String getContent() {
		return getText();
	}

	/** Writes the lines added since the last flush to the program's log. */
	public void flush() {
		for (; flushed < entries.size(); flushed++) {
			Log.logger.info(entries.get(flushed)[0] + ": " + entries.get(flushed)[1]);
		}
	}

	/** Adds a line at a log level (see LogLevel). */
	public void add(int level, String text) {
		String key = String.valueOf(level);
		for (LogLevel l : LogLevel.values()) {
			if (l.getLevel() == level) {
				key = l.name();
			}
		}
		add(key, text);
	}
}
