package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** The details part of a field panel, placed in its options; switching it on or off does the same to its controls. */
class DetailsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	DetailsPanel(FieldPanel owner) {
		owner.optionsPanel.add(this);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component component : getComponents()) {
			component.setEnabled(enabled);
		}
	}
}
