package unnamed;

import java.util.EventListener;

/**
 * Told that a value or the data it shows changed. A notifier calls valueChanged; implementers answer under one of
 * the later names, each falling through to the next, so each reaches whichever one an implementer overrides.
 */
public interface ChangeObserver extends EventListener {

	default void valueChanged(DataEvent event) {
		onChange(event);
	}

	default void onChange(DataEvent event) {
		onDataChanged(event);
	}

	default void onDataChanged(DataEvent event) {
		onProjectChanged(event);
	}

	default void onProjectChanged(DataEvent event) {
	}
}
