package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Gets the archives of a job ready. */
public class ProcessRunner {

	/**
	 * Writes the archives' paths to the file, one a line (verbose: with their size), and puts the folder they all lie
	 * in into pattern; gives the number of folders they lie in (0 when the file cannot be written).
	 */
	public static int prepare(List<Archive> archives, File file, boolean verbose, StringBuilder pattern) {
		Set<Path> folders = new LinkedHashSet<>();
		List<String> lines = new ArrayList<>();
		Path common = null;
		for (Archive archive : archives) {
			Path path = archive.getPath();
			folders.add(path.getParent());
			lines.add(verbose ? path + "\t" + path.toFile().length() : path.toString());
			common = common == null ? path.getParent() : commonFolder(common, path.getParent());
		}
		try {
			Files.createDirectories(file.toPath().toAbsolutePath().getParent());
			Files.write(file.toPath(), lines);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return 0;
		}
		pattern.append(common == null ? "" : common.toString());
		return folders.size();
	}

	private static Path commonFolder(Path a, Path b) {
		while (a != null && !b.startsWith(a)) {
			a = a.getParent();
		}
		return a;
	}
}
