package unnamed;

import java.util.ArrayList;

/** The main window's transactions table. */
public class JournalTable extends ColumnPopupTable
{
	public JournalTable(ColumnSource model, TreeTableModel treeModel, String[] columns, PropertyMap settings, boolean rootVisible, int rowHeight, PropertyMap widths, PropertyMap alignments, ArrayList<PropertyMap> hidden, PropertyMap formats)
	{
		super(model, treeModel, columns, settings, rootVisible, rowHeight, widths, alignments, hidden, formats);
	}
}
