package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Hides the field panel's table while its check box is on. */
class HideListener implements ActionListener {
	final FieldPanel panel;

	HideListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.tablePanel.setVisible(!((AbstractButton) e.getSource()).isSelected());
		panel.mainPanel.revalidate();
	}
}
