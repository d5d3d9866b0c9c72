package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/** Renames files in their folder. */
public class FileRenamer {

	/**
	 * Renames the file to name.ext in its folder; an empty name keeps its base name, an empty ext its extension.
	 *
	 * @param replace whether a file already there under the new name is replaced
	 * @return whether the file now has that name
	 */
	public static boolean rename(File file, String name, String ext, boolean replace) {
		String base = name.isEmpty() ? FilenameUtils.getBaseName(file.getName()) : name;
		String extension = ext.isEmpty() ? FilenameUtils.getExtension(file.getName()) : ext;
		File target = new File(file.getParentFile(), extension.isEmpty() ? base : base + "." + extension);
		if (target.equals(file)) {
			return file.exists();
		}
		if (target.exists() && !(replace && target.delete())) {
			return false;
		}
		return file.renameTo(target);
	}
}
