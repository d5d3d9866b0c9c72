package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * A check that runs over a file: it keeps the file's path and a log text of the problems found, which it works out
 * again whenever the path changes; run() works it through unless it is already running.
 */
public abstract class AbstractCheck {
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private Path path;
	private boolean blocked;
	protected String logText;

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
		collectProblems();
	}

	public String getLogText() {
		return logText;
	}

	/** Takes the text as the check's log text. */
	public boolean apply(String text) {
		logText = text;
		return true;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public boolean hasValidPath() {
		return path != null && Files.isRegularFile(path);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	/** Tells the listeners that the log text of the check changed. */
	protected void notifyChanged(Check check, String oldText) {
		changes.firePropertyChange(String.valueOf(check.name()), oldText, logText);
	}

	/** Runs the check once; false when it is running already or it failed. */
	public boolean run() {
		if (blocked) {
			return false;
		}
		blocked = true;
		try {
			return execute();
		} finally {
			blocked = false;
			collectProblems();
		}
	}

	protected abstract boolean execute();

	protected abstract void collectProblems();

	public abstract Stream<Check> getChecks();

	protected abstract String getDescription();

	protected abstract String getCategory();

	protected abstract String getName();
}
