package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * A tree of TreeNodes as table rows. A column shows the attribute of the same position (or, without
 * attribute names, of the column's name): the public field of that name of the node's item.
 */
public class TreeTableModel extends AbstractTreeTableModel {

	private final String[] columns;
	private final List<String> attributes;

	public TreeTableModel(TreeNode root, String[] columns) {
		this(root, Arrays.asList(columns), null);
	}

	public TreeTableModel(TreeNode root, List<String> columns, List<String> attributes) {
		super(root);
		this.columns = columns.toArray(new String[0]);
		this.attributes = attributes;
	}

	/** Tells the views that the tree below the root was built anew. */
	public void reload() {
		modelSupport.fireNewRoot();
	}

	public String[] getColumnNames() {
		return columns.clone();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		Object value = ((TreeNode) node).getUserObject();
		Object item = value instanceof EntryProvider && ((EntryProvider) value).getItem() != null
				? ((EntryProvider) value).getItem() : value;
		String name = attributes != null && column < attributes.size() ? attributes.get(column) : columns[column];
		if (item == null || name == null) {
			return column == 0 ? value : null;
		}
		// a row of a TreeModel gives the value of its document by the column's name
		if (item instanceof TreeNode3) {
			return ((TreeNode3) item).getValue(name);
		}
		// a row of an item group gives its item's property by the column's name
		if (item instanceof NodeMenuProvider) {
			return ((NodeMenuProvider) item).getProperty(name);
		}
		try {
			Field field = item.getClass().getField(name);
			return field.get(item);
		} catch (ReflectiveOperationException e) {
			return column == 0 ? value : null;
		}
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((TreeNode) parent).getIndex((TreeNode) child);
	}
}
