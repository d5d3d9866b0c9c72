package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Data files on disk together with the side files written next to them. */
public class FileArchive {

	/** Deletes the file's side files (file.bak, file.info) and, when asked, the file itself. */
	public static void delete(Path file, boolean withFile) throws IOException {
		Files.deleteIfExists(file.resolveSibling(file.getFileName() + ".bak"));
		Files.deleteIfExists(file.resolveSibling(file.getFileName() + ".info"));
		if (withFile) {
			Files.deleteIfExists(file);
		}
	}
}
