package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The records the app lists, and the one selected among them. */
public class ItemController {
	private final List<ItemRecord> records = new ArrayList<>();
	private ItemRecord selected;

	/** Lists the record anew (at the end if it was not listed), its size read again from its file. */
	public void reload(ItemRecord record) {
		if (!records.contains(record)) {
			records.add(record);
		}
		record.setSize(record.getPath().toFile().length());
	}

	public void select(ItemRecord record) {
		selected = record;
	}

	public ItemRecord getSelected() {
		return selected;
	}

	public List<ItemRecord> getRecords() {
		return records;
	}

	/** The listed record of the file; null for none. */
	public ItemRecord find(java.nio.file.Path path) {
		java.nio.file.Path wanted = path.toAbsolutePath().normalize();
		for (ItemRecord record : records) {
			if (record.getPath().toAbsolutePath().normalize().equals(wanted)) {
				return record;
			}
		}
		return null;
	}

	/** Lists the record (see {@link #reload}). */
	public void register(ItemRecord record) {
		reload(record);
	}

	/** Writes the record to its file; false, logged, when it cannot be written. */
	public boolean save(ItemRecord record) {
		try {
			record.store();
			return true;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
