package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** Opens its address in the browser; tells the frame when that fails. */
class ActionHandler implements ActionListener {
	final JFrame owner;
	final String uri;

	ActionHandler(JFrame owner, String uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (uri == null || uri.isEmpty()) {
			return;
		}
		try {
			Desktop.getDesktop().browse(new URI(uri));
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			JOptionPane.showMessageDialog(owner, e.getMessage());
		}
	}
}
