package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsFileTest {

	@TempDir
	Path dir;

	@Test
	void createFileWritesTheDefaultEntriesOnlyIntoANewFile() throws Exception {
		File file = SettingsFile.createFile(dir.resolve("target.txt").toString());
		assertTrue(file.isFile());
		String written = Files.readString(file.toPath());
		assertFalse(written.isEmpty());
		SettingsFile.createFile(file.getPath());
		assertEquals(written, Files.readString(file.toPath()));
	}
}
