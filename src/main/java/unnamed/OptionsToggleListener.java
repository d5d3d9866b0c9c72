package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the entry window's start/end picker buttons while its check box is off, and takes them away when it is on. */
class OptionsToggleListener implements ActionListener {
	final EntryFrame frame;
	private final JPanel timingPanel;

	OptionsToggleListener(EntryFrame frame, JPanel timingPanel) {
		this.frame = frame;
		this.timingPanel = timingPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			frame.optionsPanel.remove(timingPanel);
		} else {
			frame.optionsPanel.add(timingPanel);
		}
		frame.optionsPanel.revalidate();
		frame.optionsPanel.repaint();
	}
}
