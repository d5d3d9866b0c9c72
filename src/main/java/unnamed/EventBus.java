package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Tells listeners of the changes to a document. */
public class EventBus {
	private final List<BiConsumer<ChangeType, Object>> listeners = new CopyOnWriteArrayList<>();

	public void addListener(BiConsumer<ChangeType, Object> listener) {
		listeners.add(listener);
	}

	/** Tells every listener of the change of the source; a silent change is not passed on. */
	public void fire(ChangeType type, Object source, boolean silent) {
		if (silent) {
			return;
		}
		for (BiConsumer<ChangeType, Object> listener : listeners) {
			listener.accept(type, source);
		}
	}
}
