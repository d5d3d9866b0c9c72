package unnamed;

/** A node of the scene tree. */
public class Node {
	private static final java.util.concurrent.atomic.AtomicLong lastId = new java.util.concurrent.atomic.AtomicLong();

	private final Node parent;
	// each node of the tree gets a number of its own
	private final long id = lastId.incrementAndGet();

	public long getId() {
		return id;
	}

	public Node(Node parent) {
		this.parent = parent;
	}

	public Node getParent() {
		return parent;
	}

	/** The numbers of the nodes from the top down to this one, joined by slashes. */
	public String getPath() {
		return parent == null ? String.valueOf(id) : parent.getPath() + "/" + id;
	}
}
