package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileEntryTest {

	// the rules ScanWindow's Start rests on: rows are named by the options, equal names and equal positions are marked
	@Test
	void rowsAreNamedByTheOptionsAndDuplicatesMarked(@TempDir Path dir) throws Exception {
		Path a = E57Files.write(dir.resolve("site/a.e57"), new double[] { 1, 2, 3 }, new double[] { 1, 2, 3 });
		Path b = E57Files.write(dir.resolve("site/b.e57"), new double[] { 7, 8, 9 });
		Counter counter = new Counter(5);
		List<FileEntry> rows = new java.util.ArrayList<>(FileEntry.collect(a.toFile(), counter, new EncoderSettings(),
				null, false, true, false, true, false, false));
		rows.addAll(FileEntry.collect(b.toFile(), counter, new EncoderSettings(), null, false, true, false, true, true, true));
		assertEquals(List.of("site_1.000_2.000_3.000", "site_1.000_2.000_3.000", "9993_site_7.000_8.000_9.000"),
				rows.stream().map(FileEntry::getOutputName).toList());
		assertEquals(0, FileEntry.collect(new File(dir.toFile(), "site"), counter, new EncoderSettings(), null, true, true,
				true, true, true, true).size());

		assertEquals(rows.subList(0, 2), FileEntry.selectUnique(rows, null));
		assertEquals(DuplicateState.DUPLICATENAME.code(), rows.get(0).getState());
		rows.get(0).applyOptions(5, true, false, false, false, false, false);
		assertEquals(List.of(), FileEntry.selectUnique(rows, null));
		assertEquals(DuplicateState.READY.code(), rows.get(1).getState());
		assertEquals(rows.subList(0, 2), FileEntry.selectDuplicates(rows, ItemValue.E57RGBBW));
		assertEquals(List.of(), FileEntry.selectDuplicates(rows, ItemValue.PTX));
	}
}
