package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Switches the details part of a field panel on or off with its check box. */
class ToggleListener implements ActionListener {
	final FieldPanel panel;

	ToggleListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.detailsPanel.setEnabled(((AbstractButton) e.getSource()).isSelected());
	}
}
