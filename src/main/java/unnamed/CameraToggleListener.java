package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the sequence's position and camera mode fields while the camera box is checked. */
class CameraToggleListener implements ActionListener {
	final SequenceEditPanel panel;
	private final JPanel parent;

	CameraToggleListener(SequenceEditPanel panel, JPanel parent) {
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((AbstractButton) e.getSource()).isSelected()) {
			parent.add(panel.fieldsPanel);
		} else {
			parent.remove(panel.fieldsPanel);
		}
		parent.revalidate();
		parent.repaint();
	}
}
