package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A double click on a field row of the report tree adds the item to the field, or takes it out when the field holds
 * it; the project hears of the change and the dialog closes.
 */
public class TreeTableListener extends MouseAdapter {

	private final JXTreeTable table;
	private final Item2 item;
	private final Project2 project;
	private final ReportField current;
	private final TreeTableDialog dialog;

	public TreeTableListener(JXTreeTable table, Item2 item, Project2 project, ReportField current, TreeTableDialog dialog) {
		this.table = table;
		this.item = item;
		this.project = project;
		this.current = current;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2 || table.getPathForLocation(e.getX(), e.getY()) == null) {
			return;
		}
		Object row = table.getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
		if (row instanceof ReportTreeNode node && node.getValue() instanceof ReportField field) {
			if (field.getItems().contains(item)) {
				field.getItems().remove(item);
			} else {
				if (current != null) {
					current.getItems().remove(item);
				}
				field.getItems().add(item);
			}
			project.refresh(item);
			dialog.dispose();
		}
	}
}
