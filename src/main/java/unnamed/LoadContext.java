package unnamed;

/** One load of a tree node's files: the node the loaders fill, and where they report their progress (none if null). */
public class LoadContext {

	private final TreeNode2 node;
	private final ProgressListener progressListener;

	public LoadContext(TreeNode2 node, ProgressListener progressListener) {
		this.node = node;
		this.progressListener = progressListener;
	}

	public TreeNode2 getNode() {
		return node;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}
}
