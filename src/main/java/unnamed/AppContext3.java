package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Where the program's main parts (its controller, its window, its tables) are registered once made. */
public class AppContext3 {

	private static final AppContext3 instance = new AppContext3();

	private final List<Object> parts = new CopyOnWriteArrayList<>();

	public static AppContext3 getInstance() {
		return instance;
	}

	/** Whether ToolModePanel shows its fourth mode: while the mode is available. */
	public boolean isFourthModeVisible() {
		return App.fourthModeAvailable;
	}

	public void register(Object part) {
		if (!parts.contains(part)) {
			parts.add(part);
		}
	}

	public void registerController(Project2 controller) {
		register(controller);
	}

	public void registerWindow(MainWindow window) {
		register(window);
	}

	/** The project the entity belongs to: the open one. */
	public static Project getProject(Entity entity) {
		return Project.getInstance();
	}
}
