package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageBatchWindowTest {

	// the window's icon path is hidden: it stops at its first line
	@Test
	void startStopsAtTheHiddenIconPath() {
		assertThrows(NullPointerException.class, () -> ImageBatchWindow.main(new String[0]));
	}

	@Test
	void rotateRenamesTheArchiveByItsNumber(@TempDir Path dir) throws Exception {
		Archive item = new Archive(Files.writeString(dir.resolve("hall.png"), "x"), null);
		assertEquals(8, ImageBatchWindow.rotateImage(item, 7));
		assertTrue(Files.exists(dir.resolve("0007.png")));
		assertEquals("7", item.getId());
		assertEquals(9, ImageBatchWindow.rotateImage(item, 8)); // its file is gone: logged, numbering goes on
	}

	// the companions' name parts are hidden, so none is found: the archive is logged as done without one
	@Test
	void convertFindsNoCompanionUnderTheHiddenNames(@TempDir Path dir) throws Exception {
		List<String> log = new ArrayList<>();
		Archive item = new Archive(Files.writeString(dir.resolve("hall.png"), "x"), null);
		assertTrue(ImageBatchWindow.convertImage(item, log::add));
		assertEquals(List.of("hallnull"), log);
		assertFalse(ImageBatchWindow.convertImage(new Archive(dir.resolve("gone.png"), null), log::add));
	}
}
