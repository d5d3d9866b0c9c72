package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionParserTest {

	private final PrintStream out = new PrintStream(new ByteArrayOutputStream());

	@Test
	void fromArgsGivesDefaultsAndStopsAtTheHiddenPathMessage(@TempDir Path dir) {
		OptionParser parser = OptionParser.fromArgs(new String[0], out);
		assertNotNull(parser);
		assertFalse(parser.hasParsedValue());
		assertEquals(0.5, parser.threshold);
		// option names are hidden, so a folder is an unnamed path; its message pattern is hidden too
		assertThrows(NullPointerException.class, () -> OptionParser.fromArgs(new String[] { dir.toString() }, out));
	}

	@Test
	void runAsksForTheFoldersAndPairsTheirArchives(@TempDir Path dir) throws Exception {
		Path first = Files.createDirectories(dir.resolve("first"));
		Path second = Files.createDirectories(dir.resolve("second"));
		Files.createFile(first.resolve("a.png"));
		Files.createFile(first.resolve("b.png"));
		Files.createFile(second.resolve("a.png"));
		OptionParser parser = OptionParser.fromArgs(new String[0], out);
		String answers = dir.resolve("missing") + "\n" + first + "\n" + second + "\n";
		// the count line's format is hidden: the run stops there, after the records are split
		assertThrows(NullPointerException.class,
				() -> parser.run(out, new ByteArrayInputStream(answers.getBytes())));
		assertEquals(first, parser.primaryPath);
		assertEquals(OptionParser.NEG_HALF_PI, parser.parsedValue);
		assertEquals(1, parser.entries.size());
		assertEquals("a", parser.entries.get(0).getArchive().getName());
	}

	@Test
	void runWithoutConsoleAndFolderFails() {
		OptionParser parser = OptionParser.fromArgs(new String[0], out);
		parser.interactive = false;
		assertEquals(ResultCode.FAIL, parser.run(out, new ByteArrayInputStream(new byte[0])));
	}
}
