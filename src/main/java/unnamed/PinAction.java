package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;

/** Pins the status text of the selected tab beside the window, in a window of its own; run again, unpins it. */
@SuppressWarnings("serial")
class PinAction extends AbstractAction {

	final MainWindow window;
	JDialog pinned;

	PinAction(MainWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (pinned != null) {
			pinned.dispose();
			pinned = null;
		} else {
			pinned = new JDialog(window, (String) getValue(NAME), false);
			pinned.add(new JLabel(window.buildStatusText()));
			pinned.pack();
			pinned.setLocation(window.getX() + window.getWidth(), window.getY());
			pinned.setVisible(true);
		}
		window.pinButton.setSelected(pinned != null);
	}
}
