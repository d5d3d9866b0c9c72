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
}
