package unnamed;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/** A node of a tree of elements, which remembers whether it is shown open. */
public class TreeNode extends DefaultMutableTreeNode implements NodeRef {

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

	// the walker of the node's element, once finish() has taken it out of the children
	private NodeWalker walker;

	/** The walker of the node's element: the node itself, the one finish() took in, or else the first among its children. */
	@Override
	public NodeWalker getWalker() {
		if (this instanceof NodeWalker w)
			return w;
		if (walker != null)
			return walker;
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof NodeWalker w)
				return w;
		return new NodeWalker(getUserObject() instanceof Element2 e ? e : null);
	}

	/**
	 * Completes a tree built as a walker for each node's element followed by the nodes below it: each node takes its
	 * walker out of its children and holds the walker's element, so that a row stands for one element.
	 */
	public void finish() {
		if (getChildCount() > 0 && getChildAt(0) instanceof NodeWalker w && !(this instanceof NodeWalker)) {
			remove(0);
			walker = w;
			setUserObject(w.getUserObject());
		}
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof TreeNode t)
				t.finish();
	}
}
