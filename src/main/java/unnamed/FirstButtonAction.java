package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The tool window's first tool bar button. No file says what it does, so it does nothing yet. */
@SuppressWarnings("serial")
class FirstButtonAction extends AbstractAction {
	final ToolWindow window;

	FirstButtonAction(ToolWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// no operation
	}
}
