package unnamed;

/** Tells that a node of the scene was deleted. */
public class NodeDeletedEvent {
	private final Object node;

	public NodeDeletedEvent(Object node) {
		this.node = node;
	}

	public Object getNode() {
		return node;
	}
}
