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

	// the reports are the sections of the window's project

	/** Adds a new, empty section. */
	public void create(MainWindow window) {
		window.getController().getSections().add(new ReportSection());
		repaint();
	}

	/** Shows the report on the project's current sequence. */
	public void open(MainWindow window) {
		Item2 sequence = window.getController().getCurrentSequence();
		if (sequence != null) {
			ReportDialogs.showReport(window, sequence, true);
		}
	}

	/** Takes out the section of the selected row (the last one when no row is selected). */
	public void remove(MainWindow window) {
		java.util.List<Object> sections = window.getController().getSections();
		int row = getSelectedRow() >= 0 ? getSelectedRow() : sections.size() - 1;
		if (row >= 0 && row < sections.size()) {
			sections.remove(row);
			repaint();
		}
	}

	/** Adds a section holding the template's fields. */
	public void copyTemplate(MainWindow window, Template template) {
		ReportSection section = new ReportSection();
		template.getFields().forEach(section.getFields()::add);
		window.getController().getSections().add(section);
		repaint();
	}

	/** Opens the report tree of the current sequence, where its fields are chosen. */
	public void editTemplate(MainWindow window, Template template) {
		Item2 sequence = window.getController().getCurrentSequence();
		if (sequence != null) {
			ReportDialogs.showTreeTable(window, sequence);
		}
	}

	/** Adds a new field after the field, in each section of the table's window (of that controller) that holds it. */
	public void addField(AppController controller, ReportField field) {
		if (javax.swing.SwingUtilities.getWindowAncestor(this) instanceof MainWindow window
				&& window.getController().getAppController() == controller) {
			for (Object section : window.getController().getSections()) {
				if (section instanceof ReportSection fields && fields.getFields().contains(field)) {
					fields.getFields().add(fields.getFields().indexOf(field) + 1, new ReportField());
				}
			}
			repaint();
		}
	}
}
