package unnamed;

import java.util.ArrayList;

/** The main window's invoice payments table. */
public class InvoiceTable extends ColumnPopupTable
{
	public InvoiceTable(ColumnSource model, TreeTableModel treeModel, String[] columns, PropertyMap settings, boolean rootVisible, int rowHeight, PropertyMap widths, PropertyMap alignments, ArrayList<PropertyMap> hidden, PropertyMap formats)
	{
		super(model, treeModel, columns, settings, rootVisible, rowHeight, widths, alignments, hidden, formats);
	}

	/** Shows the invoice of the entry: its date and how long it lasts. */
	public void openInvoice(MainWindow window, Entry entry) {
		javax.swing.JOptionPane.showMessageDialog(window, entry.getDate().getTime() + " " + entry.getDurationMillis() + " ms");
	}
}
