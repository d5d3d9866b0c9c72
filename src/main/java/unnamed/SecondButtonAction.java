package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The tool window's second tool bar button. No file says what it does, so it does nothing yet. */
@SuppressWarnings("serial")
class SecondButtonAction extends AbstractAction {
	final ToolWindow window;

	SecondButtonAction(ToolWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// no operation
	}
}
