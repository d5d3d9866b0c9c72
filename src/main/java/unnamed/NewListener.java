package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the field panel's task a new dependency: on the task chosen in the list, from the point chosen in the first
 * point list, under the title typed in, for the task's span; then shows the table again.
 */
class NewListener implements ActionListener {
	final FieldPanel panel;

	NewListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GanttTask task = panel.ledger;
		GanttTask source = panel.fieldsByName.get((String) panel.primaryCombo.getSelectedItem());
		String point = panel.firstListCombo != null ? (String) panel.firstListCombo.getSelectedItem() : null;
		DataRow row = new DataRow(task.getDependencies().size() + 1, point != null ? point : "", panel.valueField.getText(), source,
				task.getBaseDate().getTimeInMillis(), task.getEndDate().getTimeInMillis());
		task.getDependencies().add(row);
		panel.tableModel.setRowCount(0);
		panel.loadRows();
	}
}
