package unnamed;

import java.util.ArrayList;

/** The main window's summary report table. */
public class ReportTable extends ColumnPopupTable
{
	public ReportTable(ColumnSource model, TreeTableModel treeModel, String[] columns, PropertyMap settings, boolean rootVisible, int rowHeight, PropertyMap widths, PropertyMap alignments, ArrayList<PropertyMap> hidden, PropertyMap formats)
	{
		super(model, treeModel, columns, settings, rootVisible, rowHeight, widths, alignments, hidden, formats);
	}

	/** A table of the model's columns. */
	public ReportTable(ColumnSource model, TreeTableModel treeModel, PropertyMap settings, boolean rootVisible, int rowHeight, PropertyMap widths, PropertyMap alignments, ArrayList<PropertyMap> hidden, PropertyMap formats)
	{
		this(model, treeModel, treeModel.getColumnNames(), settings, rootVisible, rowHeight, widths, alignments, hidden, formats);
	}

	/** Takes the table settings given: "rowHeight" (pixels) and "showGrid". */
	public void applySettings(PropertyMap settings)
	{
		setRowHeight(settings.getInt("rowHeight", getRowHeight()));
		setShowGrid(settings.getBoolean("showGrid", getShowHorizontalLines()));
	}
}
