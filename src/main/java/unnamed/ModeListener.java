package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Once a layout is chosen in the field panel, its values can be edited. */
class ModeListener implements ActionListener {
	final FieldPanel panel;

	ModeListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.moveButton.setEnabled(panel.layoutCombo.getSelectedIndex() >= 0);
	}
}
