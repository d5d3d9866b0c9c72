package unnamed;

/** What happened to the content of a view. */
public enum ContentEvent2 {
	EVT_TYPE_OPEN, EVT_TYPE_CLOSE, EVT_TYPE_FINISHED, EVT_TYPE_HISTORY_CHANGE, EVT_TYPE_IMAGE_OK, EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED;

	/** The mask of this event type and the others: one bit per type. */
	public int combine(ContentEvent2[] others) {
		int mask = 1 << ordinal();
		for (ContentEvent2 other : others) {
			mask |= 1 << other.ordinal();
		}
		return mask;
	}
}
