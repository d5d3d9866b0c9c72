package unnamed;

import java.io.File;

/** Kinds of files the program opens. */
public enum FileType {
	/** An archive, found by its image file. */
	ARCHIVE;

	public boolean matches(File file) {
		return file.isFile() && ArchiveIndex.isImage(file);
	}
}
