package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * A tree table of the program: set up from the table settings (root row, row height, column widths, alignments,
 * hidden columns and formats), it listens to its own mouse, keys and row selection, and it shows only the rows that a filter
 * (a CompositeFilter handed in by a ValueEvent) lets through, with the rows above them.
 */
public abstract class Geometry2 extends JXTreeTable implements ValueListener, MouseListener, KeyListener, TreeSelectionListener
{
	private static final long serialVersionUID = 1L;

	// the table's own model while a filter shows only a part of it
	private org.jdesktop.swingx.treetable.TreeTableModel fullModel;

	public abstract void setUpdating(boolean updating);

	public abstract boolean isUpdating();

	/** The index of the column that gets the table's own cell renderer; -1 for none. */
	public abstract int getColumnIndex();

	/** The column that gets the table's own cell renderer (TableCellRenderer); -1 for none. */
	public int treeColumnIndex()
	{
		return getColumnIndex();
	}

	/** The table's rows as they are now, for export. */
	protected abstract Export getExport();

	/**
	 * @param model the rows and columns
	 * @param settings the program's table settings
	 * @param rootVisible whether the root is shown as a row
	 * @param rowHeight the row height in pixels; 0 or less keeps the default
	 * @param widths column widths in pixels, by column name
	 * @param alignments column alignments (SwingConstants), by column name
	 * @param hidden names of the columns not shown
	 * @param formats format patterns (decimal or date), by column name
	 */
	public Geometry2(TreeTableModel model, PropertyMap settings, boolean rootVisible, int rowHeight, PropertyMap widths,
			PropertyMap alignments, List<?> hidden, PropertyMap formats)
	{
		super(model);
		setRootVisible(rootVisible);
		setShowsRootHandles(true);
		if (rowHeight > 0)
			setRowHeight(rowHeight);
		String[] names = model.getColumnNames();
		for (int i = 0; i < names.length; i++)
		{
			TableColumn column = getColumnModel().getColumn(i);
			Object width = widths == null ? null : widths.get(names[i]);
			if (width instanceof Number)
				column.setPreferredWidth(((Number) width).intValue());
			Object alignment = alignments == null ? null : alignments.get(names[i]);
			Object format = formats == null ? null : formats.get(names[i]);
			if (i != model.getHierarchicalColumn() && (alignment instanceof Number || format instanceof String))
				column.setCellRenderer(new ColumnRenderer(alignment instanceof Number ? ((Number) alignment).intValue() : -1,
						format instanceof String ? (String) format : null));
		}
		if (hidden != null)
			for (Object name : hidden)
				if (name instanceof String && columnNamed(name) != null)
					columnNamed(name).setVisible(false);
		listen();
	}

	public Geometry2(TreeTableModel model, TreeCellRenderer renderer, int rowHeight)
	{
		super(model);
		setTreeCellRenderer(renderer);
		if (rowHeight > 0)
			setRowHeight(rowHeight);
		listen();
	}

	private void listen()
	{
		addMouseListener(this);
		addKeyListener(this);
		addTreeSelectionListener(this);
		addTreeSelectionListener(e -> keepSelection());
	}

	/** The column of that name (its header value), or null. */
	private TableColumnExt columnNamed(Object name)
	{
		for (TableColumn column : getColumns(true))
			if (name.equals(column.getIdentifier()) || name.equals(column.getHeaderValue()))
				return (TableColumnExt) column;
		return null;
	}

	/** Reads the model again; the rows that were open stay open where they are still in the tree. */
	public void refresh()
	{
		List<TreePath> open = new ArrayList<>();
		for (int row = 0; row < getRowCount(); row++)
		{
			TreePath path = getPathForRow(row);
			if (path != null && isExpanded(path))
				open.add(path);
		}
		org.jdesktop.swingx.treetable.TreeTableModel model = fullModel != null ? fullModel : getTreeTableModel();
		if (model instanceof TreeTableModel)
			((TreeTableModel) model).reload();
		for (TreePath path : open)
			expandPath(path);
		repaint();
	}

	/** The element of the selected row; null when no row is selected. */
	public Element2 getSelectedElement()
	{
		int row = getSelectedRow();
		return row < 0 ? null : elementAt(row);
	}

	/**
	 * Selects the rows whose element equals one of the items; from now on the set follows the rows: a selected row's
	 * item (the node of an entry) is in it, an unselected row's is not.
	 */
	@SuppressWarnings("unchecked")
	public void setSelection(java.util.Set<?> selection)
	{
		this.selection = null;
		clearSelection();
		for (int row = 0; row < getRowCount(); row++)
		{
			Element2 element = elementAt(row);
			for (Object item : selection)
				if (element != null && element.equals(item))
					addRowSelectionInterval(row, row);
		}
		this.selection = (java.util.Set<Object>) selection;
		keepSelection();
	}

	// the items selected in the program, kept in step with the rows
	private java.util.Set<Object> selection;

	private void keepSelection()
	{
		if (selection == null)
			return;
		for (int row = 0; row < getRowCount(); row++)
		{
			Element2 element = elementAt(row);
			Object item = element instanceof NodeEntry ? ((NodeEntry) element).getNode() : element;
			if (item == null)
				continue;
			if (isRowSelected(row))
				selection.add(item);
			else
				selection.remove(item);
		}
	}

	private Element2 elementAt(int row)
	{
		TreePath path = getPathForRow(row);
		if (path == null || !(path.getLastPathComponent() instanceof NodeRef))
			return null;
		return ((NodeRef) path.getLastPathComponent()).getWalker().getElement();
	}

	/** A filter was set: only the rows it lets through are shown, with the rows above them. */
	@Override
	public void onAdded(ValueEvent event)
	{
		CompositeFilter filter = null;
		if (event != null && event.getValue() != null)
			for (Object value : event.getValue().values())
				if (value instanceof CompositeFilter)
					filter = (CompositeFilter) value;
		if (filter == null)
		{
			onRemoved(event);
			return;
		}
		if (fullModel == null)
			fullModel = getTreeTableModel();
		setModelKeepingColumns(new FilterModel(fullModel, filter));
		expandAll();
	}

	/** The filter was taken away: all rows are shown again. */
	@Override
	public void onRemoved(ValueEvent event)
	{
		if (fullModel == null)
			return;
		org.jdesktop.swingx.treetable.TreeTableModel full = fullModel;
		fullModel = null;
		if (getTreeTableModel() instanceof FilterModel)
			((FilterModel) getTreeTableModel()).detach();
		setModelKeepingColumns(full);
	}

	// the columns, with their widths and renderers, stay as they are
	private void setModelKeepingColumns(org.jdesktop.swingx.treetable.TreeTableModel model)
	{
		boolean create = getAutoCreateColumnsFromModel();
		setAutoCreateColumnsFromModel(false);
		setTreeTableModel(model);
		setAutoCreateColumnsFromModel(create);
	}

	/** A press of any button selects the cell under the pointer first (a left press does so already). */
	@Override
	public void mousePressed(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e))
			return;
		int row = rowAtPoint(e.getPoint());
		int column = columnAtPoint(e.getPoint());
		if (row >= 0 && column >= 0)
			changeSelection(row, column, false, false);
	}

	/** The selected rows changed; a table that follows the selection overrides this. */
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	private static final int[] points = new int[0];

	/** The drawing points set for bevelled labels; none here. */
	public static int[] points()
	{
		return points;
	}

	// a cell aligned and, for numbers and dates, written with a pattern
	private static class ColumnRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		private final String pattern;

		ColumnRenderer(int alignment, String pattern)
		{
			if (alignment >= 0)
				setHorizontalAlignment(alignment);
			this.pattern = pattern;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
		{
			Object text = value;
			if (pattern != null && value instanceof Number)
				text = new java.text.DecimalFormat(pattern).format(value);
			else if (pattern != null && value instanceof java.util.Date)
				text = new java.text.SimpleDateFormat(pattern).format(value);
			return super.getTableCellRendererComponent(table, text, selected, focused, row, column);
		}
	}

	// the rows of a model that a filter lets through, with the rows above them
	private static class FilterModel extends AbstractTreeTableModel implements TreeModelListener
	{
		private final org.jdesktop.swingx.treetable.TreeTableModel model;
		private final CompositeFilter filter;

		FilterModel(org.jdesktop.swingx.treetable.TreeTableModel model, CompositeFilter filter)
		{
			super(model.getRoot());
			this.model = model;
			this.filter = filter;
			model.addTreeModelListener(this);
		}

		void detach()
		{
			model.removeTreeModelListener(this);
		}

		private boolean shown(Object node)
		{
			Object item = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
			if (item != null && filter.matches(item))
				return true;
			for (int i = 0; i < model.getChildCount(node); i++)
				if (shown(model.getChild(node, i)))
					return true;
			return false;
		}

		private List<Object> children(Object parent)
		{
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < model.getChildCount(parent); i++)
			{
				Object child = model.getChild(parent, i);
				if (shown(child))
					list.add(child);
			}
			return list;
		}

		@Override
		public Object getChild(Object parent, int index)
		{
			return children(parent).get(index);
		}

		@Override
		public int getChildCount(Object parent)
		{
			return children(parent).size();
		}

		@Override
		public int getIndexOfChild(Object parent, Object child)
		{
			return children(parent).indexOf(child);
		}

		@Override
		public int getColumnCount()
		{
			return model.getColumnCount();
		}

		@Override
		public String getColumnName(int column)
		{
			return model.getColumnName(column);
		}

		@Override
		public int getHierarchicalColumn()
		{
			return model.getHierarchicalColumn();
		}

		@Override
		public Object getValueAt(Object node, int column)
		{
			return model.getValueAt(node, column);
		}

		@Override
		public boolean isCellEditable(Object node, int column)
		{
			return model.isCellEditable(node, column);
		}

		@Override
		public void setValueAt(Object value, Object node, int column)
		{
			model.setValueAt(value, node, column);
		}

		// any change below: the rows are worked out anew
		@Override
		public void treeNodesChanged(TreeModelEvent e)
		{
			modelSupport.fireNewRoot();
		}

		@Override
		public void treeNodesInserted(TreeModelEvent e)
		{
			modelSupport.fireNewRoot();
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent e)
		{
			modelSupport.fireNewRoot();
		}

		@Override
		public void treeStructureChanged(TreeModelEvent e)
		{
			modelSupport.fireNewRoot();
		}
	}
}
