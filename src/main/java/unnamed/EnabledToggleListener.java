package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Switches the settings part of an item's properties panel on or off with its check box. */
class EnabledToggleListener implements ActionListener {
	private final JPanel owner;

	EnabledToggleListener(JPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean enabled = ((AbstractButton) e.getSource()).isSelected();
		for (Component component : owner.getComponents()) {
			if (component instanceof ItemContentPanel) {
				component.setEnabled(enabled);
			}
		}
	}
}
