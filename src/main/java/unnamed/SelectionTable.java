package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;

public class SelectionTable extends Geometry2 implements Updatable, ValueListener, ActionListener, EventHandler
{
	// Label kept from the decoded table.
	private static final String title;

	// Indicates whether or not this object is currently being updated.
	private boolean updating = false;

	// Stores model associated with this table.
	private ItemGroup2 model = null;

	// Stores column index.
	private int columnIndex;

	// Decoded labels.
	private static final String[] labels;



	// Set updating flag
	@Override
	public void setUpdating(boolean updating)
	{
		// Set updating flag
		this.updating = updating;

	}

	// Retrieves updating flag
	@Override
	public boolean isUpdating()
	{
		// Return updating flag
		return updating;

	}

	public int getColumnIndex()
	{
		// Return column index
		return columnIndex;

	}



	public SelectionTable(ItemGroup2 model, TreeTableModel treeModel, PropertyMap style, boolean showGrid, int gridColor, PropertyMap renderers, PropertyMap events, List columns, PropertyMap headerRenderers)
	{
		// Call the superclass constructor.
		super(treeModel, style, showGrid, gridColor, renderers, events, columns, headerRenderers);

		// Stores a flag.
		int flags = ToolbarPanel2.getAltCode();

		// Initialize column index.
		columnIndex = -1;

		// Set column index if present.
		String[] columnNames = treeModel.getColumnNames();
		if (columnNames != null)
		{
			int index = 0;

			// Whether the bound is checked before the next name.
			boolean checkBound = flags != 0;

			while (true)
			{
				if (checkBound)
				{
					if (index >= columnNames.length) break;
					checkBound = false;
				}
				else
				{
					if (columnNames[index].equals(labels[1]))
						columnIndex = index;
					index ++;
					checkBound = true;
				}
			}
		}

		// Remember model.
		this.model = model;

		// Ensures column index is defined.
		int rendererColumn = getColumnIndex();
		if (rendererColumn != -1)
		{
			// Initialize renderer.
			TableCellRenderer renderer = new TableCellRenderer(this);

			try
			{
				// Update renderer.
				getColumnModel().getColumn(rendererColumn).setCellRenderer(renderer);

			}
			// Catch exceptions.
			catch (Exception exception)
			{
				// Output information to console.
				Log.logger.debug(Log.describe(exception));

			}
		}

	}



	// Current update
	@Override
	public void onCreate(NodeEvent e)
	{
		// Manage event
		refresh();

	}

	// Current restore
	@Override
	public void onRestore(NodeEvent e)
	{
		// Manage event
		if (isUpdating() == true)
			return;

		// Refresh component
		repaint();

	}

	// Current update
	@Override
	public void onUpdate(NodeEvent e)
	{
		// Manage event
		refresh();

	}

	// Current update
	@Override
	public void onDelete(NodeEvent e)
	{
		// Manage event
		refresh();

	}

	// Current move
	@Override
	public void onMove(NodeEvent e)
	{
		// Manage event
		if (isUpdating() == true)
			return;

		// Refresh component
		repaint();

	}

	// Select listener
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		// Stores a flag.
		int flags = ToolbarPanel2.getAltCode();

		// Retrieves selected item.
		Element2 element = getSelectedElement();

		// Select underlying node.
		if (element instanceof NodeMenuProvider)
		{
			// Type cast item.
			NodeMenuProvider provider = (NodeMenuProvider) element;

			// Retrieve node from element.
			DeviceStatus node = provider.getNode();

			// Set updating flag.
			setUpdating(true);

			// Select node.
			Application.getInstance().select(node);

			// Clear updating flag.
			setUpdating(false);

			if (flags != 0)
				return;

		}

		// Set updating flag.
		setUpdating(true);

		// Reset application.
		Application.getInstance().refresh();

		// Clear updating flag.
		setUpdating(false);

	}



	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent k)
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



	// Mouse pressed action
	@Override
	public void mousePressed(MouseEvent e)
	{
		// Manage event
		super.mousePressed(e);

		// Ensure left button was clicked
		if (SwingUtilities.isLeftMouseButton(e) == false) return;

		// Stores column index.
		int selectedColumn = getSelectedColumn();

		// Ensures a valid column is selected.
		if (selectedColumn <= -1 || selectedColumn >= getColumnCount() - 1) return;

		// Ensures column heading matches the counted column.
		if (!((String) getColumnModel().getColumn(selectedColumn).getHeaderValue()).equals(Messages.format(labels[0], new Object[0])))
			return;

		// Retrieve last selected item.
		Element2 element = getSelectedElement();

		// Ensure selected element is valid.
		if (!(element instanceof NodeMenuProvider)) return;

		// Type cast element to node provider.
		element = (NodeMenuProvider) element;

		// Retrieve node from element.
		DeviceStatus node = ((NodeMenuProvider) element).getNode();

		// Ensures node is defined.
		if (node == null) return;

		// Increment access count.
		node.setAccessCount(node.getAccessCount() + 1);

		// Update access date.
		node.setLastAccess(new Date(), false);

		// Clear dirty bit.
		node.setDirty(false);

		// Refresh table.
		repaint();

	}

	// Event listener
	@Override
	public void onEvent(ChangeEvent e)
	{
		// Stores current event type.
		EventType eventType = e.getType();

		// Manage event.
		switch (eventType)
		{
			case SELECTION_CHANGED:
				EventRouter.route(e, this, null, null);
				break;
			default:
				break;
		}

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
		char chunkLength = '\u001f';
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
						mask = 5;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 90;
						break;
					case 4:
						mask = 1;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 106;
						break;
				}
				chars[position] = (char) (chars[position] ^ (18 ^ mask));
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
		title = decoded[2];
	}
}
