package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/** Writes the index of an archive's exported files. */
public class ArchiveIndexWriter {

	/** Writes into the file the names of the files of that format beside it, sorted, one a line, after the archive's name. */
	public static void write(Path file, Archive archive, ImageFormat format) throws IOException {
		List<String> names;
		try (Stream<Path> files = Files.list(file.getParent())) {
			names = files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(format.getExtension())).sorted().toList();
		}
		StringBuilder text = new StringBuilder(archive.getName()).append('\n');
		names.forEach(name -> text.append(name).append('\n'));
		Files.writeString(file, text);
	}
}
