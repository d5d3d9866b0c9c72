package unnamed;

/** What kind of change an event tells of. */
public enum EventType {
	SELECTION_CHANGED, SELECT_INDEX, FULL_LIST, DELETE_ITEM_GROUP, ITEM_REMOVED
}
