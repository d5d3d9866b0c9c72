package unnamed;

/** Something that happened and that handlers are told of. */
public class Event {

	/** Where the pointer was, in pixels of the view, when it happened. */
	public int eventX;
	public int eventY;

	/** The view the event happened in; null if not known. */
	public Action source;

	/** Whether a drag moves only the vertex it took hold of. */
	public boolean singleVertex;

	private boolean consumed;

	/** Marks the event as handled; no one else acts on it. */
	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
