package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** The settings part of an item's properties panel, placed in it; switching it on or off does the same to its controls. */
class ItemContentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	ItemContentPanel(JPanel owner) {
		owner.add(this);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component component : getComponents()) {
			component.setEnabled(enabled);
		}
	}
}
