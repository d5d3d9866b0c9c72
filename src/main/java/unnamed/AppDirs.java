package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

/** Working folders of the program. */
public class AppDirs {

	/** The folder the program's file choosers start in: the user's home folder. */
	public static Path root = Path.of(System.getProperty("user.home"));

	/** Makes the output folder of the archive at the scale (percent) below the root folder; it must not exist yet. */
	public static Path createOutputDir(String id, float scale) throws java.nio.file.FileAlreadyExistsException {
		Path dir = root.resolve(id + "_" + Math.round(scale));
		try {
			Files.createDirectories(root);
			return Files.createDirectory(dir);
		} catch (java.nio.file.FileAlreadyExistsException e) {
			throw e;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The text of the file (UTF-8). */
	public static String readText(Path file) throws java.io.IOException {
		return java.nio.file.Files.readString(file);
	}

	/** Creates the file, and its folder, unless it exists; false when that fails. */
	public static boolean create(File file) {
		try {
			java.nio.file.Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
			return file.exists() || file.createNewFile();
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Empties the folder (and deletes it too, when asked); a missing folder is left as it is. */
	public static void clear(Path folder, boolean delete) throws IOException {
		if (Files.isDirectory(folder)) {
			FileUtils.cleanDirectory(folder.toFile());
			if (delete) {
				Files.delete(folder);
			}
		}
	}

	/** Creates the folder and those above it; when asked to be new, one already there is refused. False if refused or not made. */
	public static boolean create(Path folder, boolean mustBeNew) {
		try {
			if (mustBeNew && Files.exists(folder)) {
				throw new IOException("already there: " + folder);
			}
			Files.createDirectories(folder);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The empty path: no folder chosen. */
	public static final Path DEFAULT_PATH = Path.of("");

	/** Makes dir an empty folder. */
	public static void reset(File dir) {
		try {
			if (dir.exists()) {
				FileUtils.cleanDirectory(dir);
			} else {
				Files.createDirectories(dir.toPath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Deletes the file; a failure is logged. */
	public static void delete(Path file) {
		try {
			Files.deleteIfExists(file);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public static void createDirectories(Path dir) {
		ensureDirectory(dir);
	}

	/** Deletes the files in the folder (and, if recursive, its sub-folders' files); nothing for no folder. */
	public static void clean(Path dir, boolean recursive) {
		File[] files = dir == null ? null : dir.toFile().listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory() && recursive) {
				clean(file.toPath(), true);
			} else if (file.isFile()) {
				file.delete();
			}
		}
	}

	public static void ensureDirectory(Path dir) {
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The path with the suffix put between the file's name and its extension. */
	public static Path withSuffix(Path path, String suffix) {
		String name = path.getFileName().toString();
		int dot = name.lastIndexOf('.');
		return dot <= 0 ? path.resolveSibling(name + suffix)
				: path.resolveSibling(name.substring(0, dot) + suffix + name.substring(dot));
	}

	/** Copies the folder's files into the target folder, keeping their dates when asked; false when that fails. */
	public static boolean copy(File from, File to, boolean keepDates) {
		try {
			FileUtils.copyDirectory(from, to, keepDates);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Moves the folder's files into the target folder: copies them, then deletes the folder. */
	public static boolean move(File from, File to, boolean keepDates) {
		try {
			return copy(from, to, keepDates) && FileUtils.deleteQuietly(from);
		} catch (RuntimeException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Dates the file now; a missing one is created when asked. */
	public static void touch(File file, boolean create) {
		try {
			if (file.exists() || create) {
				FileUtils.touch(file);
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Marks the file as changed: dates it now. */
	public static void markChanged(Path file) {
		touch(file.toFile(), false);
	}

	/** The program's folder of that name (below its root), created when missing. */
	public static Path get(String name, String[] more) {
		Path folder = root.resolve(Path.of(name, more));
		ensureDirectory(folder);
		return folder;
	}

	/** Where the program writes its logs. */
	public static Path logDirectory = java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"));

	/** The files of the folder (and, if asked, of its sub-folders) that the filter accepts. */
	public static java.util.List<File> listFiles(File dir, java.io.FileFilter filter, boolean recursive) {
		java.util.List<File> result = new java.util.ArrayList<>();
		File[] files = dir.listFiles();
		if (files == null) {
			return result;
		}
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (filter.accept(file)) {
				result.add(file);
			}
			if (recursive && file.isDirectory()) {
				result.addAll(listFiles(file, filter, true));
			}
		}
		return result;
	}

	/** The markers registered for file dialogs; null while none are. */
	public static Marker[] markers() {
		return Marker.getMarkers();
	}

	/** Whether the path's file name ends with one of the extensions. */
	public static boolean hasExtension(Path path, String[] extensions) {
		String name = path.getFileName().toString().toLowerCase(java.util.Locale.ROOT);
		for (String extension : extensions) {
			if (extension != null && name.endsWith("." + extension.toLowerCase(java.util.Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	/** The path with the extension added to its file name, or put in place of the one it has. */
	public static Path withExtension(Path path, String extension, boolean append) {
		String name = path.getFileName().toString();
		int dot = name.lastIndexOf('.');
		if (!append && dot > 0) {
			name = name.substring(0, dot);
		}
		return path.resolveSibling(name + "." + extension);
	}

	/** Whether a file can be made at the path: its folder exists (or can be made) and can be written, and no file is there yet. */
	public static boolean canCreate(String path) {
		File file = new File(path).getAbsoluteFile();
		File dir = file.getParentFile();
		return !file.exists() && dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
	}

	private static Settings[] settings;

	/** The settings registered; none until they are set. */
	public static Settings[] getSettings() {
		return settings;
	}

	public static void setSettings(Settings[] newSettings) {
		settings = newSettings;
	}

	public static Path root() {
		return root;
	}

	/** The path the text names, a leading ~ standing for the home folder; null for no text or one no path can have. */
	public static Path resolve(String text) {
		if (text == null || text.isBlank()) {
			return null;
		}
		try {
			String path = text.trim();
			return path.startsWith("~") ? Path.of(System.getProperty("user.home") + path.substring(1)) : Path.of(path);
		} catch (java.nio.file.InvalidPathException e) {
			return null;
		}
	}

	public static boolean isWritable(Path path) {
		return Files.isWritable(path);
	}

	/** Deletes the folder, with what lies in it when asked (else only an empty one). */
	public static void delete(Path folder, boolean recursive) throws IOException {
		if (recursive) {
			FileUtils.deleteDirectory(folder.toFile());
		} else {
			Files.deleteIfExists(folder);
		}
	}
}
