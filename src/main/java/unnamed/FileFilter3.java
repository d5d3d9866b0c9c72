package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** A kind of file, known by its extension (without the dot, compared ignoring case); accepts the files that have it. */
public class FileFilter3 implements FileFilter2, Filter2 {

	private static final Set<String> known = new LinkedHashSet<>();

	/** The extensions of every kind of file made so far. */
	public static String[] allExtensions = new String[0];

	private final String extension;

	public FileFilter3(String extension) {
		this.extension = extension == null ? null : strip(extension);
		if (this.extension != null && !this.extension.isEmpty()) {
			synchronized (known) {
				if (known.add(this.extension.toLowerCase(Locale.ROOT))) {
					allExtensions = known.toArray(new String[0]);
				}
			}
		}
	}

	public FileFilter3(File file) {
		this(extension(file.getName()));
	}

	public FileFilter3(Path path) {
		this(extension(path.getFileName().toString()));
	}

	/** The kind of the given file. */
	public static FileFilter3 of(File file) {
		return new FileFilter3(file);
	}

	/** The extension of the path's file name, "" if it has none. */
	public static String extension(Path path) {
		return extension(path.getFileName().toString());
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	private static String strip(String extension) {
		return extension.startsWith(".") ? extension.substring(1) : extension;
	}

	/** The extensions of the given kinds, in their order. */
	public static String[] extensionsOf(Collection<FileFilter3> filters) {
		List<String> result = new ArrayList<>();
		for (FileFilter3 filter : filters) {
			if (filter.extension != null) {
				result.add(filter.extension);
			}
		}
		return result.toArray(new String[0]);
	}

	@Override
	public String getExtension() {
		return extension;
	}

	public String getName() {
		return extension;
	}

	/** The extension as it ends a file name: with its dot. */
	public String getSuffix() {
		return "." + extension;
	}

	@Override
	public boolean accept(File file) {
		return extension != null && file.isFile() && extension.equalsIgnoreCase(extension(file.getName()));
	}

	/** The file, if asked to, with this kind's extension put on its name unless it already has it. */
	public File resolveFile(File file, boolean appendExtension) {
		if (!appendExtension || extension == null || extension.equalsIgnoreCase(extension(file.getName()))) {
			return file;
		}
		return new File(file.getPath() + "." + extension);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FileFilter3 && java.util.Objects.equals(key(), ((FileFilter3) other).key());
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(key());
	}

	private String key() {
		return extension == null ? null : extension.toLowerCase(Locale.ROOT);
	}

	@Override
	public String toString() {
		return extension;
	}

	/** The path, with this kind's extension put on its file name if asked to and it lacks it. */
	public Path appendExtension(Path path, boolean append) {
		return resolveFile(path.toFile(), append).toPath();
	}

	/** The file name, with this kind's extension put on it if asked to and it lacks it. */
	public String toFileName(String name, boolean append) {
		return resolveFile(new File(name), append).getPath();
	}
}
