package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Fills the field panel's table again from the task's dependencies. */
class RefreshListener implements ActionListener {
	final FieldPanel panel;

	RefreshListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.tableModel.setRowCount(0);
		panel.loadRows();
	}
}
