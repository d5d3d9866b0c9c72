package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes each change to the model (as the program's context reports it) on to the listeners registered. */
public class EventDispatcher implements ModelObserver {

	private static final EventDispatcher instance = new EventDispatcher();

	private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

	private EventDispatcher() {
		Context2.getInstance().addObserver(this);
	}

	static EventDispatcher getInstance() {
		return instance;
	}

	public void register(EventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onModelEvent(ModelEvent event) {
		for (EventListener listener : listeners) {
			listener.onEvent(event);
		}
	}
}
