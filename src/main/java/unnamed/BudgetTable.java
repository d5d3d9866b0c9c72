package unnamed;

import java.util.ArrayList;

/** The main window's budget table. */
public class BudgetTable extends ColumnPopupTable
{
	public BudgetTable(ColumnSource model, TreeTableModel treeModel, String[] columns, PropertyMap settings, boolean rootVisible, int rowHeight, PropertyMap widths, PropertyMap alignments, ArrayList<PropertyMap> hidden, PropertyMap formats)
	{
		super(model, treeModel, columns, settings, rootVisible, rowHeight, widths, alignments, hidden, formats);
	}

	/** Shows the budget of the template: its fields. */
	public void openBudget(MainWindow window, Template template) {
		javax.swing.JOptionPane.showMessageDialog(window, template.getFields().toArray());
	}
}
