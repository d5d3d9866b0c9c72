package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import geom.Point2;

public class ColumnPopupTable extends Geometry2 implements ShotListener, ValueListener, ActionListener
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
	public ColumnPopupTable(ColumnSource model, TreeTableModel treeModel, String[] columns, PropertyMap style, boolean showGrid, int gridColor, PropertyMap renderers, PropertyMap events, ArrayList<PropertyMap> columnInfo, PropertyMap headerRenderers)
	{
		// Calls superclass constructor.
		super(treeModel, style, showGrid, gridColor, renderers, events, columnInfo, headerRenderers);

		// Retrieve column names.
		String[] columnNames = ColumnData.getNames();

		// Initialize updating flag.
		updating = false;

		// Initializes column index.
		columnIndex = -1;

		// Ensure column header names are defined.
		String[] headerNames = treeModel.getColumnNames();
		if (headerNames != null)
		{
			int i = 0;

			// Whether the bound is checked before the next name.
			boolean checkBound = columnNames == null;

			while (true)
			{
				if (checkBound)
				{
					if (i >= headerNames.length) break;
					checkBound = false;
				}
				else
				{
					if (headerNames[i].equals(labels[1]))
						columnIndex = i;
					i ++;
					checkBound = true;
				}
			}
		}

		// Store model reference.
		this.model = model;

	}



	// Current move listener.
	@Override
	public void fireMoved(EventContext args)
	{
		// Manage event
		refresh();

	}

	// Current restore listener.
	@Override
	public void fireRestored(EventContext args)
	{
		// Manage event
		if (isUpdating() == true)
			return;

		// Refresh tree table.
		repaint();

	}



	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent k)
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}



	// Current load listener.
	@Override
	public void onLoad(EventContext args)
	{
		// Manage event
		refresh();

	}

	// Current save listener.
	@Override
	public void onSave(EventContext args)
	{
		// Manage event
		refresh();

	}

	// Current blur listener.
	@Override
	public void onBlur(EventContext args)
	{
	}

	// Current resize listener.
	@Override
	public void onResize(EventContext args)
	{
		// Manage event
		refresh();

	}

	// Current scroll listener.
	@Override
	public void onScroll(EventContext args)
	{
		// Refresh component
		refresh();

	}

	// Current remove listener.
	@Override
	public void onRemove(EventContext args)
	{
		// Manage event
		refresh();

	}



	// Mouse pressed listener.
	@Override
	public void mousePressed(MouseEvent e)
	{
		// Manage event
		super.mousePressed(e);

		// Retrieve mouse position.
		Point2 point = new Point2(e.getX(), e.getY());

		// Retrieve selected row and column.
		int row = getSelectedRow();

		// Update column names.
		String[] columnNames = ColumnData.getNames();

		// Stores selected column.
		int col = getSelectedColumn();

		// Decide whether to show a menu for the pressed button.
		switch (e.getButton())
		{
			case MouseEvent.BUTTON1:
				if (columnNames != null)
					break;
				return;
			case MouseEvent.BUTTON3:
				break;
			default:
				return;
		}

		// Retrieve selected item.
		if (row < 0)
			return;
		NodeWalker node = ((NodeRef) getPathForRow(row).getLastPathComponent()).getWalker();

		// Ensure node holds column data.
		if (node.getNode() instanceof ColumnNode)
		{
			// Update column data.
			ColumnData columnData = ((ColumnNode) node.getNode()).getData();

			// Show target popup menu.
			if (col == 1)
			{
				ReportField reportField = columnData.getFields().get(0);
				if (reportField == null)
					return;
				new PopupMenu(e.getComponent(), reportField, (int) point.x, (int) point.y).show();
				if (columnNames == null) return;
			}

			// Show session popup menu.
			if (col == 2)
			{
				Session session = columnData.getSessions().get(0);
				if (session == null)
					return;
				new PopupMenu(e.getComponent(), session.getTarget(), (int) point.x, (int) point.y).show();
				if (columnNames == null) return;
			}

			// Show target popup menu.
			if (col == 3)
			{
				ReportField reportField = columnData.getFields().get(1);
				if (reportField == null)
					return;
				new PopupMenu(e.getComponent(), reportField, (int) point.x, (int) point.y).show();
				if (columnNames == null) return;
			}

			// Show session popup menu.
			if (col == 4)
			{
				Session session = columnData.getSessions().get(1);
				if (session != null)
					new PopupMenu(e.getComponent(), session.getTarget(), (int) point.x, (int) point.y).show();
			}

		}

	}

	// Current insert listener.
	@Override
	public void onInsert(EventContext args)
	{
		// Manage event
		refresh();

	}



	// Current open listener.
	@Override
	public void onOpen(EventContext args)
	{
	}

	// Current close listener.
	@Override
	public void onClose(EventContext args)
	{
	}

	// Current focus listener.
	@Override
	public void onFocus(EventContext args)
	{
	}



	// Current select listener.
	@Override
	public void onSelect(EventContext args)
	{
	}

	// Current deselect listener.
	@Override
	public void onDeselect(EventContext args)
	{
	}



	// Current refresh listener.
	@Override
	public void onRefresh(EventContext args)
	{
	}

	// Current show listener.
	@Override
	public void onShow(EventContext args)
	{
	}

	// Current add listener.
	@Override
	public void fireNodeAdded(EventContext args)
	{
	}

	// Current update listener.
	@Override
	public void fireNodeUpdated(EventContext args)
	{
	}

	// Current remove listener.
	@Override
	public void fireNodeRemoved(EventContext args)
	{
	}



	// Current enable listener.
	@Override
	public void onEnable(EventContext args)
	{
	}

	// Current disable listener.
	@Override
	public void onDisable(EventContext args)
	{
	}



	// Current destroy listener.
	@Override
	public void onDestroy(EventContext args)
	{
	}

	// Current hide listener.
	@Override
	public void onHide(EventContext args)
	{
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
		String[] decoded = new String[2];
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
						mask = 102;
						break;
					case 1:
						mask = 3;
						break;
					case 2:
						mask = 18;
						break;
					case 3:
						mask = 4;
						break;
					case 4:
						mask = 99;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 82;
						break;
				}
				chars[position] = (char) (chars[position] ^ (28 ^ mask));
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
