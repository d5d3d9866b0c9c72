package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryFileFilterTest {

	@TempDir
	Path dir;

	@Test
	void acceptsFoldersOnly() throws Exception {
		FileFilter filter = new DirectoryFileFilter();
		File file = Files.createFile(dir.resolve("a.txt")).toFile();
		assertTrue(filter.accept(dir.toFile()));
		assertFalse(filter.accept(file));
	}
}
