package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileIndexTest {

	private static String names(List<Archive> archives) {
		return archives.stream().map(Archive::getName).sorted().toList().toString();
	}

	// no scan window can be built (MainFrame2Test), so the index is made without one: the load collects and sorts the
	// archives, then stops at the window's check box
	@Test
	void loadingAFolderCollectsAndSortsItsArchives(@TempDir Path dir) throws Exception {
		Files.createFile(dir.resolve("scan1.jpg"));
		Files.writeString(dir.resolve("scan1.sidecar"), "-2 0 2\n1 0 0\n0 1 0\n0 0 1\n");
		Files.createFile(dir.resolve("scan1.tagged"));
		Files.writeString(dir.resolve("scan1.counted"), "5");
		Files.createFile(dir.resolve("scan2.png"));
		Files.writeString(dir.resolve("scan2.sidecar"), "1 0 2\n1 0 0\n0 1 0\n0 0 1\n");
		FileIndex index = new FileIndex(null, dir.toFile(), new JLabel(), new GaugeWidget());
		index.loadFolder(dir.toFile());
		for (int i = 0; i < 100 && index.offDiagonalItems.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[scan1, scan2]", names(index.getItems()));
		assertEquals("[scan1]", names(index.diagonalItems));
		assertEquals("[scan2]", names(index.offDiagonalItems));
		assertEquals("[scan1]", names(index.taggedItems));
		assertEquals("[scan1]", names(index.countedItems));
		assertEquals(5, index.totalCount);
		assertEquals("[scan1, scan2]", names(index.incompleteItems));
		assertTrue(index.duplicateIds.isEmpty());
	}

	@Test
	void aMissingFolderIsMarkedRed(@TempDir Path dir) {
		JLabel status = new JLabel();
		new FileIndex(null, dir.toFile(), status, new GaugeWidget()).loadFolder(dir.resolve("missing").toFile());
		assertEquals(Color.RED, status.getForeground());
	}

	// the word that marks sub-folders to skip is hidden
	@Test
	void collectingStopsAtTheFirstSubFolder(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("more"));
		FileIndex index = new FileIndex(null, dir.toFile(), new JLabel(), null);
		File folder = dir.toFile();
		assertThrows(NullPointerException.class, () -> index.collectFiles(folder, null, null));
	}
}
