package unnamed;

/** Announces a registry entry to whoever builds settings panels. */
public class EntryEvent extends Event {
	private final RegistryEntry entry;

	public EntryEvent(RegistryEntry entry) {
		this.entry = entry;
	}

	public RegistryEntry getEntry() {
		return entry;
	}
}
