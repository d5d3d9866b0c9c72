package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/** Walks a folder tree and collects the absolute paths of the files whose names match a pattern ("glob:..." or "regex:..."). */
public class FileCollector extends SimpleFileVisitor<Path> {

	private final PathMatcher matcher;

	/** The paths found, in the order they were visited. */
	public final List<String> files = new ArrayList<>();

	/** The same list as files. */
	public final List<String> collected = files;

	public final List<String> paths = files;

	public FileCollector(String pattern) {
		matcher = FileSystems.getDefault().getPathMatcher(pattern);
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
		Path name = file.getFileName();
		if (name != null && matcher.matches(name)) {
			files.add(file.toAbsolutePath().toString());
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException e) {
		Log.logger.debug(Log.describe(e));
		return FileVisitResult.CONTINUE;
	}

	public void collect() {
		finish();
	}

	/** Ends the walk: logs how many files were found. */
	public void finish() {
		Log.logger.info(files.size());
	}
}
