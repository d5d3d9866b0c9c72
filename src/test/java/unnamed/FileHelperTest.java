package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHelperTest {

	@TempDir
	Path dir;

	@Test
	void ensureDirectoryCreatesTheTreeAndTransferFileCopiesTheBytes() throws Exception {
		Path target = FileHelper.ensureDirectory(dir.resolve("a/b"));
		assertTrue(Files.isDirectory(target));
		Path source = Files.write(dir.resolve("x.zip"), new byte[] { 1, 2, 3 });
		assertTrue(FileHelper.transferFile(source, target.resolve("x.zip")));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(target.resolve("x.zip")));
	}
}
