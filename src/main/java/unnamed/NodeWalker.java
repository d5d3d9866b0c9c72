package unnamed;

/** The tree node that stands for an element. */
public class NodeWalker extends TreeNode {

	private static final long serialVersionUID = 1L;

	public NodeWalker(Element2 element) {
		super(element);
	}

	public Element2 getElement() {
		return (Element2) getUserObject();
	}

	/** How a node is handed over by drag and drop. */
	public static final java.awt.datatransfer.DataFlavor FLAVOR = new java.awt.datatransfer.DataFlavor(NodeWalker.class, "node");

	/** Whether the node still stands for an element. */
	public boolean isValid() {
		return getElement() != null;
	}

	/** The element the walker stands for. */
	public Element2 getNode() {
		return getElement();
	}
}
