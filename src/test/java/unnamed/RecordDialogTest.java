package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordDialogTest {

	@Test
	void theDialogStopsAtItsHiddenIconPath(@TempDir Path dir) {
		Model entry = new Model(Context2.getInstance());
		ItemRecord record = ItemRecord.create(dir.resolve("survey"), Format.Subscriptions, null);
		// Class.getResource(null), before any field is built
		assertThrows(NullPointerException.class, () -> new RecordDialog(null, AppRegistry.getInstance(), entry));
		assertThrows(NullPointerException.class, () -> new RecordDialog(null, AppConfig.getInstance(), record, true));
	}

	@Test
	void loadRecordFindsTheRecordOfTheEntrysFile(@TempDir Path dir) {
		ItemRecord record = ItemRecord.create(dir.resolve("survey"), Format.Subscriptions, null);
		Application.getInstance().getRecords().register(record);
		assertSame(record, RecordDialog.loadRecord(record.toModel(true)));
		assertNull(RecordDialog.loadRecord(record.toModel(false)), "an entry kept in no file");
		assertNull(RecordDialog.loadRecord(null));
	}
}
