package unnamed;

/** A node of the scene tree. */
public class Node {
	private final Node parent;

	public Node(Node parent) {
		this.parent = parent;
	}

	public Node getParent() {
		return parent;
	}
}
