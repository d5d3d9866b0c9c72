package unnamed;

/** Safe file names: characters a file system refuses become underscores. */
public enum FileNames {
	INSTANCE;

	/** The name as a file name; with lowerCase, in lower case too. */
	public String toFileName(String name, boolean lowerCase) {
		String safe = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
		return lowerCase ? safe.toLowerCase(java.util.Locale.ROOT) : safe;
	}
}
