package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Program-wide holder: the remembered save option, and the entries that plug-ins add to items' settings panels. */
public class ClasspathHolder {
	private static final ClasspathHolder instance = new ClasspathHolder();

	private final List<EntryEvent> entries = new ArrayList<>();
	private boolean saveOption;

	public static ClasspathHolder getInstance() {
		return instance;
	}

	public boolean getSaveOption() {
		return saveOption;
	}

	public void setSaveOption(boolean saveOption) {
		this.saveOption = saveOption;
	}

	public void register(EntryEvent entry) {
		entries.add(entry);
	}

	/** Whether any entries are registered. */
	public boolean hasEntries() {
		return !entries.isEmpty();
	}

	/** How many entries are registered. */
	public int getEntryCount() {
		return entries.size();
	}

	/** Hands each entry to the consumer; true if there was any. */
	public boolean forEachEntry(Consumer<Event> consumer, CheckFactory item) {
		entries.forEach(consumer);
		return !entries.isEmpty();
	}

	/** The entry that the event announces for the item, or null. */
	public static RegistryEntry entryOf(EntryEvent event, CheckFactory item) {
		return event.getEntry();
	}

	/** Whether an item has a value for a property. */
	public static boolean hasValue(Object value) {
		return value != null && !Boolean.FALSE.equals(value);
	}
}
