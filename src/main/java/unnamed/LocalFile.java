package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Files on this machine. */
public final class LocalFile {

	private LocalFile() {
	}

	/** The file name without its extension. */
	public static String baseName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot <= 0 ? fileName : fileName.substring(0, dot);
	}

	public static boolean exists(Path path) {
		return path != null && Files.exists(path);
	}
}
