package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A list or table owner that tells its selection listeners which entry the user selected. */
public class ListHost {

	private final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();

	public void addSelectionListener(SelectionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyListeners(SelectionEvent event) {
		for (SelectionListener listener : listeners) {
			listener.onSelectionChanged(event);
		}
	}
}
