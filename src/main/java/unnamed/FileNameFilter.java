package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/** Lets through the folders and the archive files of a folder listing (an archive is found by its image file). */
public class FileNameFilter implements FileFilter {

	public static final FileNameFilter INSTANCE = new FileNameFilter();

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || ArchiveIndex.isImage(file);
	}

	/** Renames the file to its number (four digits) with its extension, in its folder; false when that fails. */
	public static boolean apply(java.nio.file.Path file, int number) {
		String name = file.getFileName().toString();
		int dot = name.lastIndexOf('.');
		String target = String.format("%04d", number) + (dot > 0 ? name.substring(dot) : "");
		return file.toFile().renameTo(file.resolveSibling(target).toFile());
	}

	/** An entry for each folder and archive file directly in the folder (sorted); none for no folder. */
	public static List<ArchiveIndex> listEntries(File dir) {
		File[] files = dir == null ? null : dir.listFiles(INSTANCE);
		List<ArchiveIndex> entries = new java.util.ArrayList<>();
		if (files != null) {
			java.util.Arrays.sort(files);
			for (File f : files) {
				entries.add(new ArchiveIndex(new Archive(f.toPath(), null)));
			}
		}
		return entries;
	}

	/** Adds an Archive for each archive file in the folder and its sub-folders; nothing for no folder. */
	public static void collect(File dir, List<Archive> archives) {
		File[] files = dir == null ? null : dir.listFiles(INSTANCE);
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, archives);
			} else {
				archives.add(new Archive(f.toPath(), null));
			}
		}
	}
}
