package unnamed;

/** A model object that a ModelEvent can name as its source. */
public interface Entity {

	/**
	 * Adds the files this entity refers to, under base, to pathMap: absolute path to the path under exportDir,
	 * relative to baseDir; with recursive set, those of the entities it holds too. An entity refers to none unless
	 * it says so.
	 */
	default void a(java.util.HashMap<java.nio.file.Path, java.nio.file.Path> pathMap, java.io.File base,
			java.nio.file.Path exportDir, java.nio.file.Path baseDir, boolean recursive) {
	}
}
