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
}
