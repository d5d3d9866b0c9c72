package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemImporterTest {

	@Test
	void importItemWritesTheRecordAndMarksTheEntry(@TempDir Path dir) throws Exception {
		Model entry = new Model(Context2.getInstance());
		ItemRecord record = ItemRecord.create(dir.resolve("records/survey"), Format.Subscriptions, null);
		DialogResult result = ItemImporter.importItem(null, entry, AppConfig.getInstance(), "survey", dir.resolve("records"), "ann", "",
				"checked twice", record, true, "pending");
		assertEquals(ResultStatus.FILEOK, result.getStatus());
		assertEquals(Owner.PENDING, record.getOwner(), "it goes out for validation");
		assertTrue(record.isStored());
		assertTrue(Files.readString(record.getPath()).contains("notes=checked twice"));
		assertEquals(record.getPath(), entry.getMeta(MetaKeys.FILE_PATH));
		assertEquals("pending", entry.getStatus());

		Files.writeString(dir.resolve("file"), "");
		ItemRecord blocked = ItemRecord.create(dir.resolve("file/survey"), Format.Subscriptions, null);
		assertNull(ItemImporter.importItem(null, entry, AppConfig.getInstance(), "survey", dir.resolve("file"), "ann", "", "", blocked, false,
				"").getStatus());
		assertEquals(Owner.ERROR, blocked.getOwner());
	}
}
