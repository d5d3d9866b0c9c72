package unnamed;

/** The rows of a table as they are at one moment: a copy of the row tree, each node holding the same object. */
public class Export extends TreeNode {

	private static final long serialVersionUID = 1L;

	public Export(javax.swing.tree.DefaultMutableTreeNode root) {
		super(root.getUserObject());
		copyChildren(root, this);
	}

	private static void copyChildren(javax.swing.tree.DefaultMutableTreeNode from, TreeNode to) {
		for (int i = 0; i < from.getChildCount(); i++) {
			javax.swing.tree.DefaultMutableTreeNode child = (javax.swing.tree.DefaultMutableTreeNode) from.getChildAt(i);
			TreeNode copy = new TreeNode(child.getUserObject());
			to.add(copy);
			copyChildren(child, copy);
		}
	}
}
