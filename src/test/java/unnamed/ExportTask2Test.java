package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTask2Test {

	private static void run(FileEntry row, Path folder) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		ExportTask2 task = new ExportTask2(new EncoderSettings(), row, row.getProgressListener(), false, folder, "p_");
		task.setOnComplete(done::countDown);
		task.execute();
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	@Test
	void exportsTheRowIntoTheFolderUnderItsName(@TempDir Path dir) throws Exception {
		Path scan = E57Files.write(dir.resolve("in/hall.e57"), new double[] { 1, 2, 3 }, new double[] { 4, 5, 6 });
		List<FileEntry> rows = FileEntry.collect(scan.toFile(), new Counter(1), new EncoderSettings(), new ColumnLayout(),
				true, false, true, false, false, false);
		assertEquals(List.of("hall_001", "hall_002"), rows.stream().map(FileEntry::getOutputName).toList());
		FileEntry row = rows.get(1);
		Files.createDirectories(dir.resolve("out"));
		run(row, dir.resolve("out"));
		assertArrayEquals(Files.readAllBytes(scan), Files.readAllBytes(dir.resolve("out/p_hall_002.e57")));
		assertEquals(1, row.getFlags());

		// a file already there is not replaced, and the row is not flagged
		Files.writeString(dir.resolve("out/p_hall_001.e57"), "older");
		run(rows.get(0), dir.resolve("out"));
		assertEquals("older", Files.readString(dir.resolve("out/p_hall_001.e57")));
		assertEquals(0, rows.get(0).getFlags());
	}
}
