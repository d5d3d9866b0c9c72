package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTagEditorFrameTest {

	// the theme keys and the window's icon path are hidden
	@Test
	void startStopsAtTheHiddenThemeKeysAndIcon() {
		assertThrows(NullPointerException.class, () -> FileTagEditorFrame.main(new String[0]));
		assertThrows(NullPointerException.class, FileTagEditorFrame::new);
	}

	// what Process rests on: the folder scan keys each file by its ID, and a listed file gets its new name and extension
	@Test
	void scannedFilesAreKeyedByIdAndRenamed(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("a"));
		Files.writeString(dir.resolve("a/ab12.jpg"), "x");
		Files.writeString(dir.resolve("cd34.txt"), "y");
		Files.writeString(dir.resolve("a/hall.jpg"), "z");
		JLabel status = new JLabel();
		PathScanner scanner = new PathScanner(dir.toFile(), status, null, new GaugeWidget());
		scanner.scan(dir.toFile());
		assertEquals(List.of("AB12", "HALL", "CD34"), List.copyOf(scanner.getProperties().keySet()));
		assertEquals("3", status.getText());

		File file = ((ScanResult2) scanner.getProperties().get("AB12")).getFile();
		assertEquals("a", ((ScanResult2) scanner.getProperties().get("AB12")).getProperties().get("folder"));
		assertFalse(FileRenamer.rename(file, "hall", "", false));
		assertTrue(FileRenamer.rename(file, "hall-2", "png", false));
		assertTrue(Files.exists(dir.resolve("a/hall-2.png")));
		assertFalse(Files.exists(file.toPath()));
	}
}
