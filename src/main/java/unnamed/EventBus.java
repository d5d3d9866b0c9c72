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

	private final java.util.Map<Object, BiConsumer<ChangeType, Object>> registered = new java.util.concurrent.ConcurrentHashMap<>();

	/** Registers an observer: a ChangeObserver hears each change as a DataEvent of its source. */
	public void register(Object observer) {
		if (observer instanceof ChangeObserver && !registered.containsKey(observer)) {
			BiConsumer<ChangeType, Object> listener = (type, source) -> ((ChangeObserver) observer)
					.onChange(new DataEvent(source != null ? source : this));
			registered.put(observer, listener);
			listeners.add(listener);
		}
	}

	public void unregister(Object observer) {
		BiConsumer<ChangeType, Object> listener = registered.remove(observer);
		if (listener != null) {
			listeners.remove(listener);
		}
	}
}
