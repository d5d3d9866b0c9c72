package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttachmentImporterTest {

	@Test
	void findByPathFollowsTheNamesDown(@TempDir File dir) throws Exception {
		File file = new File(dir, "plan.att");
		Files.write(file.toPath(), List.of("Site", "  Hall A", "    Pump 1"));
		LoadResult result = new LoadResult(new ImportLog());
		result.load(file);

		ImportResult pump = AttachmentImporter.findByPath(List.of("Site", "Hall A", "Pump 1"), result.getRoot());

		assertEquals("Site/Hall A/Pump 1", pump.getPath());
		assertNull(AttachmentImporter.findByPath(List.of("Site", "Store"), result.getRoot()));
	}

	@Test
	void eachNestedNodeGetsItsOwnModel(@TempDir File dir) throws Exception {
		File file = new File(dir, "plan.att");
		Files.write(file.toPath(), List.of("Site", "  Hall A", "    Pump 1", "  Store"));

		LoadResult result = new LoadResult(new ImportLog());
		result.load(file);

		Model model = new AttachmentImporter(new ExportOptions(file)).createPageTree((ModelRoot) result.getRoot());

		Model site = model.getChildren().get(0);
		assertEquals("Site", site.getName());
		Model hall = site.getChildren().get(0);
		assertEquals("Hall A", hall.getName());
		assertEquals("Pump 1", ((ArrowHandle) hall.getObjects().get(0)).getText());
		assertEquals("Store", ((ArrowHandle) site.getObjects().get(0)).getText());
	}
}
