package unnamed;

import java.util.EventObject;

/** A node of a tree was created, opened, changed, moved or removed; the source is the node. */
public class NodeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public NodeEvent(Object node) {
		super(node);
	}
}
