package unnamed;

/** An element shown as a node of a tree. */
public interface Element2 {

	/** The element's tree: a node for the element itself; expanded, every node is marked open. */
	default TreeNode buildRoot(boolean expand) {
		TreeNode root = new NodeWalker(this);
		if (expand)
			root.expandAll();
		return root;
	}

	// as an exported element: the model it lies in, its contour (a list of points) and the size of its section

	/** The model the element lies in; null for one in none. */
	default Model getModel() {
		return null;
	}

	default boolean isExported() {
		return true;
	}

	/** The element's outline points, closed back to the first if asked for; none for an element without one. */
	default java.util.List<?> getContour(boolean closed) {
		return java.util.Collections.emptyList();
	}

	default String getName() {
		return toString();
	}

	default String getDescription() {
		return null;
	}

	/** Whether the last point of the contour joins the first. */
	default boolean isClosed() {
		return false;
	}

	/** The document the element's coordinates are in; null for the scene's. */
	default Document4 getDocument() {
		return null;
	}

	/** The radius of the element's section, in model or world units. */
	default float getRadius(boolean world) {
		return 0f;
	}

	/** The element's tree of nodes (its geometry's); the top of the tree is completed (TreeNode.finish). */
	default TreeNode buildGeometry(boolean top) {
		TreeNode tree = buildRoot(false);
		if (top)
			tree.finish();
		return tree;
	}

	default TreeNode copyTree(boolean isRoot) {
		return buildGeometry(isRoot);
	}

	/** Whether the element's file exists; an element without one has none. */
	default boolean exists2() {
		return false;
	}

	/** Whether the other element is of the same kind (class) as this one. */
	default boolean isSameKind(Element2 element) {
		return element != null && element.getClass() == getClass();
	}

	/** Whether the other element stands for a task; none does unless its kind says so. */
	default boolean isTaskKind(Element2 element) {
		return false;
	}
}
