package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionFileFilterTest {

	@TempDir
	Path dir;

	@Test
	void acceptsFoldersAndFilesWithAListedExtension() {
		ExtensionFileFilter filter = new ExtensionFileFilter("tables", "csv", "xlsx");
		assertTrue(filter.accept(dir.toFile()));
		assertTrue(filter.accept(new File("report.CSV")));
		assertFalse(filter.accept(new File("report.txt")));
		assertFalse(filter.accept(new File("csv")));
		assertFalse(filter.accept(null));
	}
}
