package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import geom.Point2;

public class TreePopupTable extends Geometry2 implements NodeListener, ValueListener, ActionListener
{
	// Label kept from the decoded table.
	private static final String title;

	// Updating flag.
	private boolean updating;

	// Tree model associated with tree component[s].
	private ColumnSource model = null;

	// Column index holder.
	private int columnIndex;

	// Decoded labels.
	private static final String[] labels;



	// Updating flag mutator.
	@Override
	public void setUpdating(boolean updating)
	{
		// Set updating flag.
		this.updating = updating;

	}

	// Updating flag accessor.
	@Override
	public boolean isUpdating()
	{
		// Returns updating flag.
		return updating;

	}

	// Column index accessor.
	public int getColumnIndex()
	{
		// Returns column index.
		return columnIndex;

	}



	// Initializes a tree table component.
	public TreePopupTable(ColumnSource model, TreeTableModel treeModel, String[] columns, PropertyMap style, boolean showGrid, int gridColor, PropertyMap renderers, PropertyMap events, ArrayList<PropertyMap> columnInfo, PropertyMap headerRenderers)
	{
		// Calls superclass constructor.
		super(treeModel, style, showGrid, gridColor, renderers, events, columnInfo, headerRenderers);

		// Initialize updating flag.
		updating = false;

		// Stores a flag.
		int flag = TreeModel.getFlag();

		// Initializes column index.
		columnIndex = -1;

		// Ensure column header names are defined.
		String[] columnNames = treeModel.getColumnNames();
		if (columnNames != null)
		{
			int i = 0;

			// Whether the bound is checked before the next name.
			boolean checkBound = flag == 0;

			while (true)
			{
				if (checkBound)
				{
					if (i >= columnNames.length) break;
					checkBound = false;
				}
				else
				{
					// Attempt to find column index corresponding to popup menu.
					if (columnNames[i].equals(labels[0]))
						columnIndex = i;
					i ++;
					checkBound = true;
				}
			}

		}

		// Store model reference.
		this.model = model;

		// Update value.
		if (Marker.getCurrent() == null) TreeModel.setFlag(flag += 1);

	}

	// Initializes a tree table component.
	public TreePopupTable(ColumnSource model, TreeTableModel treeModel, TreeCellRenderer renderer, int rowHeight)
	{
		// Calls superclass constructor.
		super(treeModel, renderer, rowHeight);

		// Stores a flag.
		int flags = TreeModel.getMask();

		// Initializes updating flag.
		updating = false;

		// Initializes column index.
		columnIndex = -1;

		// Ensure column header names are defined.
		String[] columnNames = treeModel.getColumnNames();
		if (columnNames != null)
		{
			int i = 0;

			// Whether the bound is checked before the next name.
			boolean checkBound = flags != 0;

			while (true)
			{
				if (checkBound)
				{
					if (i >= columnNames.length) break;
					checkBound = false;
				}
				else
				{
					if (columnNames[i].equals(labels[2]))
						columnIndex = i;
					i ++;
					checkBound = true;
				}
			}
		}

		// Store model reference.
		this.model = model;

	}



	@Override
	public void actionPerformed(ActionEvent e)
	{
	}



	// Model move listener.
	@Override
	public void onMove(EventArgs e)
	{
		// Manage event
		refresh();

	}

	// Model restore listener.
	@Override
	public void onRestore(EventArgs e)
	{
		// Manage event
		if (isUpdating() == true) return;

		// Refresh tree table.
		repaint();

	}



	// Model create listener.
	@Override
	public void onCreate(EventArgs e)
	{
		// Manage event
		refresh();

	}

	@Override
	public void onUpdate(EventArgs e)
	{
		// Manage event
		refresh();

	}

	// Model delete listener.
	@Override
	public void onDelete(EventArgs e)
	{
		// Manage event
		refresh();

	}



	// Selects an item in a tree component.
	public void selectItem(MainWindow frame, Document2 item)
	{
		// Stores a flag.
		int flags = TreeModel.getMask();

		// Ensure item is valid.
		if (item == null || frame == null)
			return;

		// Find model matching the selected item.
		int index = 0;

		// Whether the bound is checked before the next row.
		boolean checkBound = flags != 0;

		while (true)
		{
			if (checkBound)
			{
				if (index >= getRowCount()) break;
				checkBound = false;
			}
			else
			{
				// Retrieve path and node.
				TreePath path = getPathForRow(index);
				NodeWalker node = ((NodeRef) path.getLastPathComponent()).getWalker();

				// Make certain node is defined.
				if (node.getNode() instanceof TreeNode3 && ((TreeNode3) node.getNode()).getItem() == item)
				{
					// Select model.
					setRowSelectionInterval(index, index);

					// Expand tree.
					expandPath(path);

					// Break structured statement.
					if (flags != 0) break;

				}

				index ++;
				checkBound = true;
			}

		}

		// Display the matching tab.
		HashMap<String, Integer> indexes = frame.getTabIndexes();
		frame.getTabs().setSelectedIndex(indexes.get(labels[1]));

	}



	// Mouse pressed listener.
	@Override
	public void mousePressed(MouseEvent e)
	{
		// Stores a flag.
		int flag = TreeModel.getFlag();

		// Manage event
		super.mousePressed(e);

		// Retrieve mouse position.
		Point2 point = new Point2(e.getX(), e.getY());

		// Retrieve selected row and column.
		int row = getSelectedRow(), col = getSelectedColumn();

		// Retrieve tree path.
		TreePath path = getPathForRow(row);

		// Stores tree node reference.
		NodeWalker node;

		// Ensure path is defined
		if (path == null)
			return;

		// Retrieve selected item.
		node = ((NodeRef) path.getLastPathComponent()).getWalker();
		Document2 item = null;

		// Type cast node.
		if (node.getNode() instanceof TreeNode3)
		{
			// Update selected item.
			item = ((TreeNode3) node.getNode()).getItem();

			// Update application.
			if (item instanceof Container2)
				Application.getInstance().select((Container2) item);

		}

		// Decide whether to show a menu for the pressed button.
		switch (e.getButton())
		{
			case MouseEvent.BUTTON1:
				if (flag != 0)
					break;
				return;
			case MouseEvent.BUTTON3:
				break;
			default:
				return;
		}

		// Generate menu.
		if (item != null)
			new PopupMenu(e.getComponent(), item, (int) point.x, (int) point.y).show();

	}

	@Override
	protected Export getExport()
	{
		// Returns information to be exported to file.
		return model.getExport();

	}



	// Static initialization block.
	static
	{
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000f';
		int offset = -1;

		while (offset + 1 < packedLength)
		{
			offset ++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;

			// Decode the current chunk.
			do
			{
				int mask;
				switch (position % 7)
				{
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 7;
						break;
					case 5:
						mask = 122;
						break;
					default:
						mask = 127;
						break;
				}
				chars[position] = (char) (chars[position] ^ (49 ^ mask));
				position ++;
			}
			while (position < chars.length);

			decoded[count ++] = new String(chars).intern();

			// Advance to the next chunk.
			if ((offset += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(offset);
		}

		labels = decoded;
		title = decoded[0];
	}
}
