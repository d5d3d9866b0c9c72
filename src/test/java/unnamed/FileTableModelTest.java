package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class FileTableModelTest {

	@Test
	void rowsShowTheirEntriesInColumnOrderAndTakeValuesBack() {
		ColumnLayout layout = new ColumnLayout();
		FileTableModel model = (FileTableModel) layout.getTable().getModel();
		// with no rows yet, the column classes still come from the columns
		assertEquals(ItemValue.class, model.getColumnClass(FileColumn.FILETYPE.index()));
		FileEntry entry = new FileEntry(layout, new File("/data/scans/hall.e57"), ItemValue.E57, "1.000 2.000 3.000", 7, 2, "ok");
		entry.setOutputName("007");
		assertEquals(0, model.addRow(entry));
		assertEquals(List.of(ItemValue.E57, "/data/scans", "hall", "e57", 7, "007", "1.000 2.000 3.000", 2, 0, "ok"),
				IntStream.range(0, model.getColumnCount()).mapToObj(c -> model.getValueAt(0, c)).toList());
		assertEquals(Integer.class, model.getColumnClass(FileColumn.ID.index()));

		model.setValueAt(100, 0, FileColumn.STATE.index());
		model.setValueAt("/data/other/yard.ptx", 0, FileColumn.FILEPATH.index());
		assertEquals(100, entry.getState());
		assertEquals("yard", model.getValueAt(0, FileColumn.FILENAME.index()));

		model.removeRow(0);
		assertEquals(0, model.getRowCount());
	}
}
