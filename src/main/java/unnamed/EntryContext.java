package unnamed;

/** An entry being written, with the model it stands for. */
public class EntryContext {
	private final Model key;

	public EntryContext(Model key) {
		this.key = key;
	}

	public Model getKey() {
		return key;
	}
}
