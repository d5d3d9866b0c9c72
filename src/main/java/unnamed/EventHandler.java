package unnamed;

/** Handles the changes that EventRouter routes to it. */
public interface EventHandler {

	void onEvent(ChangeEvent e);

	/** Told that the object left the scene. */
	default void onRemoved(FieldEvent item) {
		onEvent(new ChangeEvent(item, EventType.ITEM_REMOVED));
	}
}
