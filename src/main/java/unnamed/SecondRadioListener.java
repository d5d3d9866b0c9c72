package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/** The second mode of the field panel: the dependency runs between two named points, so their lists show. */
class SecondRadioListener implements ActionListener {
	final FieldPanel panel;

	SecondRadioListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		showPoints(panel, true);
	}

	/** Shows (and switches on) or hides the controls of the named points; the layout list follows. */
	static void showPoints(FieldPanel panel, boolean shown) {
		JComponent[] parts = { panel.statusLabel, panel.firstListCombo, panel.editButton, panel.hintLabel,
				panel.secondListCombo, panel.deleteButton };
		for (JComponent part : parts) {
			if (part != null) {
				part.setVisible(shown);
				part.setEnabled(shown);
			}
		}
		panel.layoutCombo.setEnabled(shown);
		panel.detailsPanel.revalidate();
	}
}
