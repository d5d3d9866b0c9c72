package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** The buttons of a BasePanel: OK (bit 1), Cancel (bit 2) and a help button showing the panel's description (bit 4). */
class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final BasePanel owner;

	ButtonPanel(BasePanel owner, byte buttons) {
		this.owner = owner;
		if ((buttons & 4) != 0) {
			JButton help = ButtonFactory.createButton(null, null, null, null, null, null, null,
					new NoOpBasePanelAction(owner, ""), new Messages(null, owner.getDescription()), 32);
			add(help);
		}
		if ((buttons & 1) != 0) {
			owner.okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
			owner.okButton.addActionListener(e -> owner.onOk());
			add(owner.okButton);
		}
		if ((buttons & 2) != 0) {
			owner.cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
			owner.cancelButton.addActionListener(e -> owner.onCancel());
			add(owner.cancelButton);
		}
	}
}
