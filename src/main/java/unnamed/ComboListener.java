package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** Offers the options of the chosen source task's target in the field panel's second list. */
class ComboListener implements ActionListener {
	final FieldPanel panel;

	ComboListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.secondListCombo == null) {
			return;
		}
		GanttTask task = panel.fieldsByName.get((String) panel.primaryCombo.getSelectedItem());
		Document2 document = task != null ? task.getTarget() : null;
		List<FieldOption> options = document != null ? document.getFieldOptions() : null;
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		panel.secondOptions.clear();
		if (options != null) {
			for (FieldOption option : options) {
				model.addElement(option.getName());
				panel.secondOptions.put(option.getName(), option);
			}
		}
		panel.secondListCombo.setModel(model);
	}
}
