package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the field panel. */
class CancelListener implements ActionListener {
	final FieldPanel panel;

	CancelListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.setVisible(false);
	}
}
