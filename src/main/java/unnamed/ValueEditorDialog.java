package unnamed;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;

/** Picks the scene object a task moves, among its controller's objects, and hands it to the handler. */
class ValueEditorDialog extends EntryFrame {
	private static final long serialVersionUID = 1L;

	private final Consumer<FieldEvent> handler;
	private JComboBox<String> itemCombo;

	ValueEditorDialog(FieldPanel owner, String title, MainWindow window, GanttTask task, Consumer<FieldEvent> handler) {
		super(title, window, task);
		this.handler = handler;
	}

	@Override
	protected void buildOptionsPanel() {
		itemCombo = new JComboBox<>();
		for (Document2 item : store.getItems()) {
			itemCombo.addItem(item.getName());
		}
		if (ledger.getTarget() != null) {
			itemCombo.setSelectedItem(ledger.getTarget().getName());
		}
		optionsPanel.add(itemCombo);
	}

	@Override
	protected void buildActionButtons() {
		JButton apply = new JButton();
		apply.addActionListener(this::apply);
		buttonPanel.add(apply);
	}

	private void apply(ActionEvent e) {
		Document2 item = store.findItem((String) itemCombo.getSelectedItem());
		if (item != null) {
			ledger.setTarget(item);
			if (item instanceof FieldEvent) {
				handler.accept((FieldEvent) item);
			}
		}
		setVisible(false);
	}
}
