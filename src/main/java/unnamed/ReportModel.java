package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** The report tree as a tree table: a column for the row and one telling whether it holds the item. */
public class ReportModel extends AbstractTreeTableModel {

	public ReportModel(ReportTreeNode root) {
		super(root);
	}

	@Override
	public ReportTreeNode getRoot() {
		return (ReportTreeNode) super.getRoot();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		ReportTreeNode row = (ReportTreeNode) node;
		return column == 0 ? row.toString() : row.isMatch();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((ReportTreeNode) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((ReportTreeNode) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((ReportTreeNode) parent).getChildren().indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((ReportTreeNode) node).isLeaf();
	}
}
