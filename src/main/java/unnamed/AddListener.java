package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the field panel's task wait for the task chosen in its list. */
class AddListener implements ActionListener {
	final FieldPanel panel;

	AddListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GanttTask task = panel.fieldsByName.get((String) panel.primaryCombo.getSelectedItem());
		if (task != null && !panel.ledger.getSuccessors().contains(task)) {
			panel.ledger.addSuccessor(task);
			task.linkAsSuccessor(panel.ledger);
		}
	}
}
