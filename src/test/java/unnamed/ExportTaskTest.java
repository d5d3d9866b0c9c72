package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ExportTaskTest {

	@Test
	void aTileIsNamedByItsLayerAndPlace() {
		Archive archive = new Archive(Path.of("hall.png"), null);
		BufferedImage tile = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		ExportTask task = new ExportTask(new BatchImageExporter(), archive, ContentState.o.offset(2, 1), tile);
		assertEquals("o_2_1", task.fileName());
		assertEquals("", task.toString()); // its format is hidden
		assertThrows(IllegalArgumentException.class,
				() -> new ExportTask(new BatchImageExporter(), archive, ContentState.o.offset(-1, 0), tile));
	}
}
