package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFactoryTest {
	@TempDir
	Path dir;

	@Test
	void virtualPathStaysVirtualAndMatchesTheRealPath() {
		Path path = FileFactory.wrapPath(dir);
		Path child = path.resolve("a/b.txt");
		assertTrue(child instanceof VirtualPath);
		assertEquals(dir.resolve("a/b.txt").toString(), child.toString());
		assertEquals("b.txt", child.getFileName().toString());
		assertEquals(FileFactory.pathFromString(dir.toString()), path);
		assertTrue(FileFactory.pathFromUri(dir.toUri()).endsWith(dir.getFileName()));
		assertTrue(child.toFile() instanceof VirtualFile);
		assertTrue(FileFactory.virtualFileChild(dir.toFile(), "x").toPath() instanceof VirtualPath);
	}

	@Test
	void readOnlyFileRefusesChangesAndLogsThem() throws Exception {
		File file = dir.resolve("keep.txt").toFile();
		Files.writeString(file.toPath(), "data");
		List<String> log = new ArrayList<>();
		LogSink old = FileFactory.logSink;
		FileFactory.logSink = log::add;
		try {
			File readOnly = FileFactory.readOnlyFileChild(dir.toFile(), "keep.txt");
			assertFalse(readOnly.canWrite());
			assertFalse(readOnly.delete());
			assertFalse(readOnly.renameTo(new File(dir.toFile(), "moved.txt")));
			assertFalse(FileFactory.readOnlyFileParent(dir.toString(), "new").mkdir());
			assertTrue(file.exists());
			assertFalse(new File(dir.toFile(), "new").exists());
			assertEquals(3, log.size());
		} finally {
			FileFactory.logSink = old;
		}
	}
}
