package unnamed;

import java.util.EventObject;

/** A change of the given type; the source is what changed (for a selection, what is selected now). */
public class ChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final EventType type;

	public ChangeEvent(Object source, EventType type) {
		super(source);
		this.type = type;
	}

	public EventType getType() {
		return type;
	}
}
