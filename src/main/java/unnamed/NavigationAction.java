package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The file browser's open button: lets the user pick files and opens them in the session. */
@SuppressWarnings("serial")
class NavigationAction extends AbstractAction {
	final FileBrowserPanel panel;

	NavigationAction(FileBrowserPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openFiles();
	}
}
