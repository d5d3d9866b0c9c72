package unnamed;

/**
 * Told of changes to the model. Implementers answer under one of two names; the first falls through to the
 * second, so a notifier calling onModelEvent reaches whichever one an implementer overrides.
 */
public interface ModelObserver {

	default void onModelEvent(ModelEvent event) {
		handleModelEvent(event);
	}

	default void handleModelEvent(ModelEvent event) {
	}

	/** A change with its details (document, point, matrix, items): taken as a plain change unless overridden. */
	default void onModelEvent(ModelChangeEvent event) {
		onModelEvent((ModelEvent) event);
	}
}
