package unnamed;

/** One load of a tree node's files: the node the loaders fill (TreeNode2 hands no progress listener). */
public class LoadContext {

	private final TreeNode2 node;

	public LoadContext(TreeNode2 node, ProgressListener progressListener) {
		this.node = node;
	}

	public TreeNode2 getNode() {
		return node;
	}
}
