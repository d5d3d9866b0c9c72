package unnamed;

import java.nio.file.Paths;

import java.nio.file.Path;

import java.io.File;

import org.apache.commons.io.FileUtils;

/** File operations that log instead of failing. */
public class FileOps {

	/** Deletes the file or folder; logs when it cannot. */
	public static void delete(File file) {
		if (!FileUtils.deleteQuietly(file) && file.exists()) {
			Log.logger.warn("cannot delete " + file);
		}
	}

	/** The folder the program works in. */
	public static Path basePath = Paths.get("").toAbsolutePath();

	/** Makes the folder, emptied first when clean is set. */
	public static void makeFolder(java.nio.file.Path dir, boolean clean) {
		try {
			if (clean && dir.toFile().exists()) {
				FileUtils.cleanDirectory(dir.toFile());
			}
			java.nio.file.Files.createDirectories(dir);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Deletes the folder, with all it holds when recursive is set. */
	public static void deleteFolder(java.nio.file.Path dir, boolean recursive) {
		if (recursive) {
			delete(dir.toFile());
		} else if (!dir.toFile().delete()) {
			Log.logger.warn("cannot delete " + dir);
		}
	}

	/** Makes the folder and its parents. */
	public static void makeFolders(java.nio.file.Path dir) {
		makeFolder(dir, false);
	}

	/** The path without the extension of its file name. */
	public static String removeExtension(String path) {
		return org.apache.commons.io.FilenameUtils.removeExtension(path);
	}

	/** Makes the path's parent folders and, for a file, an empty file unless there is one; false if it cannot. */
	public static boolean ensureExists(Path path, boolean isFile) {
		try {
			if (isFile) {
				Path parent = path.toAbsolutePath().getParent();
				if (parent != null) {
					java.nio.file.Files.createDirectories(parent);
				}
				if (!path.toFile().exists()) {
					java.nio.file.Files.createFile(path);
				}
			} else {
				java.nio.file.Files.createDirectories(path);
			}
			return true;
		} catch (java.io.IOException e) {
			Log.logger.error("cannot create " + path + ": " + e.getMessage());
			return false;
		}
	}

	/** Copies the file to the path, over one that is there if replace is set. */
	public static void copy(Path from, String to, boolean replace) {
		try {
			if (replace) {
				java.nio.file.Files.copy(from, Paths.get(to), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} else {
				java.nio.file.Files.copy(from, Paths.get(to));
			}
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
