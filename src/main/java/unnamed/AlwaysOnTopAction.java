package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JFrame;

/** Keeps the frame above the other windows while the button that runs this is selected. */
@SuppressWarnings("serial")
class AlwaysOnTopAction extends AbstractAction {

	final JFrame window;
	private final JFrame frame;

	AlwaysOnTopAction(JFrame window, String name, JFrame frame) {
		super(name);
		this.window = window;
		this.frame = frame;
	}

	/** For the window's own button. */
	AlwaysOnTopAction(JFrame window, String name) {
		this(window, name, window);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.setAlwaysOnTop(((AbstractButton) e.getSource()).isSelected());
	}
}
