package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first mode of the field panel: no named points, so their lists go away. */
class FirstRadioListener implements ActionListener {
	final FieldPanel panel;

	FirstRadioListener(FieldPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SecondRadioListener.showPoints(panel, false);
	}
}
