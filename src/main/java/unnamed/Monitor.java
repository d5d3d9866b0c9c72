package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Debug figures of the controller and the virtual machine it runs in. */
public class Monitor {
	private final AppController controller;

	public Monitor(AppController controller) {
		this.controller = controller;
	}

	/** One line a figure: whether the controller acts, its session's files, the memory in use. */
	public List<String> getLines() {
		Runtime runtime = Runtime.getRuntime();
		List<String> lines = new ArrayList<>();
		lines.add("active: " + controller.isActive());
		lines.add("files: " + controller.getSession().getFiles().size());
		lines.add("memory: " + (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + " / "
				+ runtime.maxMemory() / (1024 * 1024) + " MB");
		return lines;
	}
}
