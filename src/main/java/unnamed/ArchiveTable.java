package unnamed;

import java.util.ArrayList;

/** The main window's archive table. */
public class ArchiveTable extends ColumnPopupTable
{
	public ArchiveTable(ColumnSource model, TreeTableModel treeModel, String[] columns, PropertyMap settings, boolean rootVisible, int rowHeight, PropertyMap widths, PropertyMap alignments, ArrayList<PropertyMap> hidden, PropertyMap formats)
	{
		super(model, treeModel, columns, settings, rootVisible, rowHeight, widths, alignments, hidden, formats);
	}

	// the shots taken out of their sequences into the archive
	private final java.util.List<SceneNode> archived = new ArrayList<>();

	/** Takes the shot out of its sequence into the archive. */
	public void archiveTask(MainWindow window, SceneNode task) {
		task.getItem().getShots().remove(task);
		archived.add(task);
		repaint();
	}

	/** Puts an archived shot back into its sequence. */
	public void restoreTask(MainWindow window, SceneNode task) {
		if (archived.remove(task)) {
			task.getItem().getShots().add(task);
			repaint();
		}
	}
}
