package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the field panel's value editor. */
class EditListener implements ActionListener {
	final FieldPanel panel;

	EditListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.subPanel.setVisible(true);
	}
}
