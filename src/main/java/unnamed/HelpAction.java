package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The file browser's help button: tells what the panel is for. */
@SuppressWarnings("serial")
class HelpAction extends AbstractAction {
	final FileBrowserPanel panel;

	HelpAction(FileBrowserPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(panel, panel.getDescription(), panel.getLabel(), JOptionPane.INFORMATION_MESSAGE);
	}
}
