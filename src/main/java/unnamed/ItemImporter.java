package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Takes entries into the program as records. */
public final class ItemImporter {

	private ItemImporter() {
	}

	/**
	 * Imports the entry as a record of its own name in the base folder (AppConfig.getBaseDir), written by the program's
	 * user, and lists the record with the application's records.
	 */
	public static DialogResult importItem(Component parent, Model entry, AppRegistry registry, App2 app) {
		AppConfig config = registry.getConfig();
		Path baseDir = config.getBaseDir();
		ItemRecord record = ItemRecord.create(baseDir.resolve(entry.getName()), Format.Subscriptions, entry.getOptions());
		record.setName(entry.getName());
		record.setDate(entry.getDate());
		record.setCreator(config.getUserName());
		DialogResult result = importItem(parent, entry, config, entry.getName(), baseDir, config.getUserName(), "", "", record,
				false, null);
		Application.getInstance().getRecords().register(record);
		return result;
	}

	/**
	 * Imports the entry as the record: the record gets the author, provenance and notes, and is handed to the validation
	 * process (PENDING) when it goes out; its file is written in the base folder, and the entry keeps that file and the
	 * status. FILEOK once written; else the record is left with the ERROR owner and the result has no status.
	 */
	public static DialogResult importItem(Component parent, Model entry, AppConfig config, String baseName, Path baseDir, String author,
			String provenance, String notes, ItemRecord record, boolean outgoing, String status) {
		DialogResult result = new DialogResult();
		record.setAuthor(author);
		record.setProvenance(provenance);
		record.setNotes(notes);
		if (outgoing && record.getOwner() == null) {
			record.setOwner(Owner.PENDING, true);
		}
		try {
			Files.createDirectories(baseDir);
			record.store();
		} catch (IOException e) {
			record.setOwner(Owner.ERROR, true);
			result.getListener().fail(baseName + ": " + e);
			return result;
		}
		entry.setMeta(MetaKeys.FILE_PATH, record.getPath());
		entry.setStatus(status);
		result.setStatus(ResultStatus.FILEOK);
		return result;
	}
}
