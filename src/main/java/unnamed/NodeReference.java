package unnamed;

/** A name by which an imported node refers to another node. */
public class NodeReference {
	private final String name;

	public NodeReference(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
