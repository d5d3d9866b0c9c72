package unnamed;

import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/** Kinds of files by extension: PACKAGE the program's packages, TEXT plain text reports; a filter of one kind accepts its files. */
public interface FileFilter2 extends FileFilter {
	FileLicenseStore TEXT = new FileLicenseStore("txt");

	Handle PACKAGE = (baseName, keep) -> keep && !FilenameUtils.getExtension(baseName).isEmpty() ? baseName
			: baseName + "." + FileFormat.MSZ.getExtension();

	/** The path without the extension of its last part. */
	static Path stripExtension(Path path) {
		return path.resolveSibling(FilenameUtils.getBaseName(path.getFileName().toString()));
	}
}
