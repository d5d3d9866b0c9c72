package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A tool bar button of the tool window. No file says what these buttons do, so they do nothing yet. */
@SuppressWarnings("serial")
abstract class ToolWindowAction extends AbstractAction {
	final ToolWindow window;

	ToolWindowAction(ToolWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// no operation
	}
}
