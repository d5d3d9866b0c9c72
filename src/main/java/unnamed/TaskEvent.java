package unnamed;

import java.util.EventObject;

/** What happened to a task: the task and its values, by name. */
public class TaskEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final PropertyMap data;

	public TaskEvent(Object source, PropertyMap data) {
		super(source);
		this.data = data;
	}

	public PropertyMap getData() {
		return data;
	}
}
