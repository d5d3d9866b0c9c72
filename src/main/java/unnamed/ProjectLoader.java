package unnamed;

/** Opens the project that options name. */
public class ProjectLoader {

	/** The project of the options' project file, registered with the records; null when the options name no file. */
	public static Document4 load(Options options, AppRegistry registry, RecordRegistry recs) {
		if (options.getPath() == null || !options.getPath().toFile().isFile()) {
			return null;
		}
		AppEntry entry = AppEntry.fromPath(options.getPath(), true);
		recs.getOrCreate(registry, entry);
		return entry;
	}
}
