package unnamed;

/** How grave a logged message is; a higher level is graver. */
public enum LogLevel {
	DEBUG(10), INFO(20), WARN(30), ERROR(40);

	private final int level;

	LogLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	/** The level as a task's log names it. */
	public String value() {
		return name();
	}
}
