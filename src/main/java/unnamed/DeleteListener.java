package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

/** Deletes the dependency selected in the field panel's table, then has the task's target linked again. */
class DeleteListener implements ActionListener {
	final FieldPanel panel;
	private final Consumer<FieldEvent> handler;

	DeleteListener(FieldPanel panel, Consumer<FieldEvent> handler) {
		this.panel = panel;
		this.handler = handler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = panel.table.getSelectedRow();
		if (row < 0 || row >= panel.ledger.getDependencies().size()) {
			return;
		}
		panel.ledger.getDependencies().remove(row);
		panel.tableModel.removeRow(row);
		if (panel.ledger.getTarget() instanceof FieldEvent) {
			handler.accept((FieldEvent) panel.ledger.getTarget());
		}
	}
}
