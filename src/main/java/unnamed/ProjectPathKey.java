package unnamed;

/** Keys of the paths the program stores. */
public enum ProjectPathKey {
	PROJECT_PATH("projectPath");

	private final String key;

	ProjectPathKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
