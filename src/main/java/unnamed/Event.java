package unnamed;

/** Something that happened and that handlers are told of. */
public class Event {

	private boolean consumed;

	/** Marks the event as handled; no one else acts on it. */
	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
