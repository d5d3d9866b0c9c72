package unnamed;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The program's windows that are showing, in the order they were shown. */
public class WindowTracker {
	private static final WindowTracker instance = new WindowTracker();
	private final List<Window> windows = new CopyOnWriteArrayList<>();

	public static WindowTracker getInstance() {
		return instance;
	}

	public void add(Window window) {
		if (!windows.contains(window)) {
			windows.add(window);
		}
	}

	public void remove(Window window) {
		windows.remove(window);
	}

	public List<Window> getWindows() {
		return windows;
	}
}
