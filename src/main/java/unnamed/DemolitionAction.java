package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** The file browser's demolition toggle: switches the demolition option to the button's state. */
@SuppressWarnings("serial")
class DemolitionAction extends AbstractAction {
	final FileBrowserPanel panel;

	DemolitionAction(FileBrowserPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean selected = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !ToggleOption.DEMOLITION.isEnabled();
		ToggleOption.DEMOLITION.onToggle.accept(selected);
	}
}
