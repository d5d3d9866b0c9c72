package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Helpers of the program's start, and its switches: the fast path (on), strict, plain and legacy modes (off). */
public class AppUtils {

	public static volatile boolean fastPath = true;
	public static volatile boolean strictMode;
	public static volatile boolean plainMode;
	public static volatile boolean legacyMode;

	public static boolean fastPath() {
		return fastPath;
	}

	public static boolean strictMode() {
		return strictMode;
	}

	public static boolean isPlainMode() {
		return plainMode;
	}

	public static boolean isLegacyMode() {
		return legacyMode;
	}

	/** The named file in the folder. */
	public static File resolveFile(Path directory, String name) {
		return directory.resolve(name).toFile();
	}

	/**
	 * The project file: a file given is one; a folder's is its AppEntry.FILE_NAME, if it has one or one is to be
	 * created; null otherwise.
	 */
	public static File findProjectFile(File fileOrFolder, boolean create) {
		if (fileOrFolder == null || fileOrFolder.isFile()) {
			return fileOrFolder;
		}
		File file = new File(fileOrFolder, AppEntry.FILE_NAME);
		return create || file.isFile() ? file : null;
	}
}
