package unnamed;

import javax.swing.JPanel;

/** The panel of a sequence window that holds its position and camera mode fields. */
@SuppressWarnings("serial")
class FieldsPanel extends JPanel {
	final SequenceEditPanel owner;

	FieldsPanel(SequenceEditPanel owner) {
		this.owner = owner;
	}
}
