package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Scans the files under one folder line by line and keeps each line that meets a check. */
public class FolderScanner {

	private final File folder;

	public FolderScanner(File folder) {
		this.folder = folder;
	}

	/** The lines of the folder's files that meet a check, one entry per line and check, in file order. */
	public ArrayList<FileLine> scan() {
		ArrayList<FileLine> found = new ArrayList<>();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder.toPath())) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return found;
		}
		for (Path p : files) {
			List<String> lines;
			try {
				lines = Files.readAllLines(p, StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
				continue;
			}
			for (int i = 0; i < lines.size(); i++) {
				for (Checks check : Checks.values()) {
					if (check.matches(lines.get(i)))
						found.add(new FileLine(p.toFile(), i + 1, lines.get(i), check));
				}
			}
		}
		return found;
	}
}
