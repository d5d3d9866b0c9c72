package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderScannerTest {

	@Test
	void scanFindsEachCheckedLineAndTheReportMarksTheChecksMet(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("sub"));
		Files.writeString(dir.resolve("a.txt"), "clean\nwith\ttab\n", StandardCharsets.ISO_8859_1);
		Files.writeString(dir.resolve("sub/b.txt"), "ok\ntrailing \n", StandardCharsets.ISO_8859_1);
		ArrayList<FileLine> lines = new FolderScanner(dir.toFile()).scan();
		assertEquals(2, lines.size());
		assertEquals(Checks.TAB, lines.get(0).getCheck());
		assertEquals(2, lines.get(0).getNumber());
		assertEquals(Checks.TRAILING_SPACE, lines.get(1).getCheck());
		Checks[] met = FileLine.toReport(Map.of(dir.toFile(), lines)).get(dir.toFile());
		assertArrayEquals(new Checks[] { null, Checks.TAB, Checks.TRAILING_SPACE }, met);
	}
}
