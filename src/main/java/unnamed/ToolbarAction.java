package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/** Lets the tool bar of the button that runs this be dragged off the window, or docks it for good again. */
@SuppressWarnings("serial")
class ToolbarAction extends AbstractAction {

	final MainWindow window;

	ToolbarAction(MainWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JToolBar bar = (JToolBar) SwingUtilities.getAncestorOfClass(JToolBar.class, (Component) e.getSource());
		if (bar != null)
			bar.setFloatable(!bar.isFloatable());
	}
}
