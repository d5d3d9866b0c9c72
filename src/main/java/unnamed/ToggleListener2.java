package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the reminder window's start/end picker buttons while its check box is off, and takes them away when it is on. */
class ToggleListener2 implements ActionListener {
	final ReminderPanel panel;
	private final JPanel datePanel;
	final AtomicInteger row;

	ToggleListener2(ReminderPanel panel, JPanel datePanel, AtomicInteger row) {
		this.panel = panel;
		this.datePanel = datePanel;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			panel.optionsPanel.remove(datePanel);
		} else {
			panel.optionsPanel.add(datePanel);
		}
		panel.optionsPanel.revalidate();
		panel.optionsPanel.repaint();
	}
}
