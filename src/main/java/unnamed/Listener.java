package unnamed;

/** Told about events of a view (e.g. a point picked on an image); implementors answer under one of the two names. */
public interface Listener {

	default void onEvent(Event2 event) {
		onSelect(event);
	}

	default void onSelect(Event2 event) {
		onEvent(event);
	}
}
