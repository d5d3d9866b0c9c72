package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running application's event hub: it hears of every change to the project's model and passes it on to the
 * item groups and views registered here.
 */
public class Application2 implements ModelObserver {
	private static Application2 instance;

	private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

	public static synchronized Application2 getInstance() {
		if (instance == null) {
			instance = new Application2();
			Context2.getInstance().addObserver(instance);
		}
		return instance;
	}

	public void addListener(EventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(EventListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void handleModelEvent(ModelEvent event) {
		for (EventListener listener : listeners) {
			listener.onEvent(event);
		}
	}
}
