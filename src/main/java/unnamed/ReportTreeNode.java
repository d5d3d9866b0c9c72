package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A row of the report tree: a template, section or field, whether it holds the item asked about, and whether it is a leaf. */
public class ReportTreeNode {

	private final Object value;
	private final boolean match;
	private final boolean leaf;
	private final List<ReportTreeNode> children = new ArrayList<>();

	public ReportTreeNode(Object value, boolean match, boolean leaf) {
		this.value = value;
		this.match = match;
		this.leaf = leaf;
	}

	public Object getValue() {
		return value;
	}

	public boolean isMatch() {
		return match;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public List<ReportTreeNode> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
