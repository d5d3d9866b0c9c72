package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Without the default check box the field panel offers its add and remove buttons; with it they go away. */
class DefaultBoxListener implements ActionListener {
	final FieldPanel panel;
	private final JPanel buttonRow;

	DefaultBoxListener(FieldPanel panel, JPanel buttonRow) {
		this.panel = panel;
		this.buttonRow = buttonRow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			panel.fieldsPanel.remove(buttonRow);
		} else {
			panel.fieldsPanel.add(buttonRow);
		}
		panel.fieldsPanel.revalidate();
		panel.fieldsPanel.repaint();
	}
}
