package unnamed;

import java.util.EventObject;

/** How a run of tasks moved on: the runner, event kind, result code, group index and progress, by name. */
public class ProgressEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final PropertyMap data;

	public ProgressEvent(PropertyMap data) {
		super(data);
		this.data = data;
	}

	public PropertyMap getData() {
		return data;
	}
}
