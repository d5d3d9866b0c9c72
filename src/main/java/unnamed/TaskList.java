package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The tasks waiting to be done in the file browser, in their order. */
public class TaskList {
	private final List<String> tasks = new ArrayList<>();

	public List<String> getTasks() {
		return tasks;
	}
}
