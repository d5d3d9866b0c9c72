package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the field panel's task no longer wait for the task chosen in its list. */
class RemoveListener implements ActionListener {
	final FieldPanel panel;

	RemoveListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GanttTask task = panel.fieldsByName.get((String) panel.primaryCombo.getSelectedItem());
		if (task != null && panel.ledger.getSuccessors().remove(task)) {
			task.linkAsPredecessor(panel.ledger);
		}
	}
}
