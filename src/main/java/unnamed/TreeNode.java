package unnamed;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/** A node of a tree of elements, which remembers whether it is shown open. */
public class TreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private boolean expanded;

	public TreeNode() {
	}

	public TreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/** Marks this node and every node below it open. */
	public void expandAll() {
		Enumeration<javax.swing.tree.TreeNode> e = depthFirstEnumeration();
		while (e.hasMoreElements()) {
			javax.swing.tree.TreeNode n = e.nextElement();
			if (n instanceof TreeNode t)
				t.expanded = true;
		}
	}
}
