package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Checks files before they are packed into a project. */
public class Packer {

	/** Whether the path names a readable file with content; IOException if it cannot be read. */
	public static boolean isValid(String path) throws IOException {
		Path file = Paths.get(path);
		if (!Files.isRegularFile(file)) {
			return false;
		}
		if (!Files.isReadable(file)) {
			throw new IOException(path);
		}
		return Files.size(file) > 0;
	}
}
