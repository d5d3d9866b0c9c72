package unnamed;

import java.nio.file.Path;

/** Folders and files of documents. */
public class Paths2 {
	private static Path lastSaveDirectory;

	/** The folder of the options' file; the working folder when it has none. */
	public static Path directoryOf(Options options) {
		Path p = options.getPath();
		Path dir = p == null ? null : p.toAbsolutePath().getParent();
		return dir != null ? dir : Path.of("").toAbsolutePath();
	}

	/** After a save: a saved file's folder is remembered, then the matching follow-up (if any) runs. */
	public static void afterSave(Path target, boolean ok, Runnable onSaved, Runnable onFailed) {
		if (ok) {
			lastSaveDirectory = target.toAbsolutePath().getParent();
			if (onSaved != null)
				onSaved.run();
		} else {
			Log.logger.warn(target);
			if (onFailed != null)
				onFailed.run();
		}
	}

	public static Path getLastSaveDirectory() {
		return lastSaveDirectory;
	}
}
